package app.activityresult;

import com.gun0912.tedonactivityresult.ActivityResult;
import com.gun0912.tedonactivityresult.OnActivityResultListener;

/**
 * Holds a back-reference to the launcher that created it.
 */
public class ResultCallback implements OnActivityResultListener {
    public final ActivityResultLauncher owner;

    public ResultCallback(ActivityResultLauncher owner) {
        this.owner = owner;
    }

    /** Passes the result to the launcher's subscribers and ends their stream. */
    @Override
    public void onActivityResult(ActivityResult result) {
        owner.resultSubject.onNext(result);
        owner.resultSubject.onComplete();
    }
}
