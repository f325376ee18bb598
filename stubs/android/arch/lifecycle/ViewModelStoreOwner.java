// Stand-in for Architecture Components' ViewModelStoreOwner.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {

    ViewModelStore getViewModelStore();
}
