/*
 * Plain mutable fields with no checks, so whoever writes start, end or durationMs must keep them
 * consistent.
 */
package unnamed;

/**
 * The cut editor's selection, shared by RingtoneEditActivity, its WaveformView and the preview
 * PlayerManager. Times are in ms.
 */
public class EditSelection {
    /** 0 keep the selection, 1 remove it, 2 duplicate it. */
    public int mode;
    public int start;
    public int end;
    /** Length of the loaded file, the bound of forward seeks outside trim mode. */
    public int durationMs;
}
