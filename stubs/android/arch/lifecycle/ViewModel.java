// Stand-in for Architecture Components' ViewModel: an object kept in a ViewModelStore.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
