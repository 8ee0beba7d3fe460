package viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel;

import java.util.List;

import app.async.task.MediaTask;
import kotlin.Unit;

/**
 * The launcher's registration state, shared by its fragments: the starter packs the server offers
 * and the one the user picked.
 */
public class IntroductionViewModel extends AndroidViewModel {
    /** Set once the packs are loaded; the launcher screens move on to the pack choice when it is. */
    public final MutableLiveData<List<IntroductionPackModel>> introductionPacks = new MutableLiveData<>();
    public IntroductionPackModel selectedPack;

    public IntroductionViewModel(Application application) {
        super(application);
    }

    /**
     * Loads the starter packs (v1 IntroductionPacks). A failed load posts its message (see
     * MediaTask) and leaves the packs unset.
     */
    @SuppressWarnings("unchecked")
    public void startRegistration(Context context) {
        new MediaTask(context, packs -> {
            if (packs != null) {
                introductionPacks.setValue((List<IntroductionPackModel>) packs);
            }
            return Unit.INSTANCE;
        }).execute();
    }
}
