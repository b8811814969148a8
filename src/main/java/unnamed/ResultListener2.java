/*
 * Callback interface that receives an m24 value through onResult.
 */
package unnamed;

public interface ResultListener2 {
    void onResult(m24 query);
}
