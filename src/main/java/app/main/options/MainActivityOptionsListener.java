package app.main.options;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;

public final class MainActivityOptionsListener implements OptionsDialog.OptionsListener {
  public final MainActivity activity;

  /**
   * The int argument is ignored; only the activity is kept.
   */
  public MainActivityOptionsListener(MainActivity mainActivity, int i) {
    this.activity = mainActivity;
  }
}
