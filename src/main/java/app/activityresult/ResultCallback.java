package app.activityresult;

/**
 * Holds a back-reference to the launcher that created it.
 */
public class ResultCallback implements c.g.a.a.a_2 {
    public final ActivityResultLauncher owner;

    public ResultCallback(ActivityResultLauncher owner) {
        this.owner = owner;
    }
}
