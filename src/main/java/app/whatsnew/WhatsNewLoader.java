package app.whatsnew;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import whatsnew.WhatsNewChecker;
import whatsnew.WhatsNewInfo;

/**
 * Holds the what's-new information of the what's-new screen; ImageProcessingTask loads it off the
 * main thread and posts it to infoLiveData.
 */
public class WhatsNewLoader extends ViewModel {

    public final WhatsNewChecker checker = new WhatsNewChecker();
    public final MutableLiveData<WhatsNewInfo> infoLiveData = new MutableLiveData<>();
}
