package unnamed;

/** An action of the control bar of the tabbed list, for the files page. */
public class ListActionEvent {
    public static final int CLEAR_SELECTION = 0;
    public static final int PLAY = 1;
    public static final int DELETE = 2;
    public static final int ADD_TO_PLAYLIST = 3;
    public static final int RENAME = 4;
    public static final int EDIT_RINGTONE = 5;
    public static final int SHARE = 6;
    public static final int DETAIL = 7;

    public final int action;

    public ListActionEvent(int action) {
        this.action = action;
    }

    public boolean isClearSelection() {
        return action == CLEAR_SELECTION;
    }

    public boolean isPlay() {
        return action == PLAY;
    }

    public boolean isDelete() {
        return action == DELETE;
    }

    public boolean isAddToPlaylist() {
        return action == ADD_TO_PLAYLIST;
    }

    public boolean isRename() {
        return action == RENAME;
    }

    public boolean isEditRingtone() {
        return action == EDIT_RINGTONE;
    }

    public boolean isShare() {
        return action == SHARE;
    }

    public boolean isDetail() {
        return action == DETAIL;
    }
}
