// Replacement for the rubikstudio lucky wheel library (not served here): one slice of the wheel.
package rubikstudio.library.model;

public class LuckyItem {
    public String text;
    public int color;
}
