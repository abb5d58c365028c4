/*
 * Declares one method that receives a single untyped value.
 */
package unnamed;

public interface SuccessCallback {
    void onSuccess(Object arg1);
}
