// Stand-in for Architecture Components' ViewModelStore: the ViewModels of one owner.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {

    private final Map<String, ViewModel> models = new HashMap<>();

    void put(String key, ViewModel model) {
        ViewModel old = models.put(key, model);
        if (old != null) old.onCleared();
    }

    ViewModel get(String key) {
        return models.get(key);
    }

    public final void clear() {
        for (ViewModel model : models.values()) model.onCleared();
        models.clear();
    }
}
