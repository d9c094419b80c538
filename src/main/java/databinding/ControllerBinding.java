/*
 * Data binding for a player controller layout: it maps the layout's views into an 18-slot array,
 * hands seventeen of them to ControllerBindingBase and keeps the root ConstraintLayout itself. It
 * has no binding expressions, so a rebind only clears the dirty flags. Its one variable, the
 * controller view model, is stored without triggering a rebind.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.potyvideo.library.BR;
import com.potyvideo.library.R;

import viewmodel.ControllerViewModel;

public class ControllerBinding extends ControllerBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewIdIndex;

    /**
     * Starts with all bits set (-1), so bindings count as pending until the first executeBindings
     * clears them.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout container;

    static {
        includedLayouts = null;
        // Maps each view id to its slot in the array built by mapBindings, with slot 0 taken by
        // the root. For example, seek_bar lands in bindings[9] and is passed on as the
        // DefaultTimeBar.
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.play_button, 1);
        viewIdIndex.put(R.id.settings_button, 2);
        viewIdIndex.put(R.id.root_layout, 3);
        viewIdIndex.put(R.id.center_panel, 4);
        viewIdIndex.put(R.id.shuffle_button, 5);
        viewIdIndex.put(R.id.next_button, 6);
        viewIdIndex.put(R.id.duration_text, 7);
        viewIdIndex.put(R.id.title_text, 8);
        viewIdIndex.put(R.id.seek_bar, 9);
        viewIdIndex.put(R.id.overlay_container, 10);
        viewIdIndex.put(R.id.previous_button, 11);
        viewIdIndex.put(R.id.repeat_button, 12);
        viewIdIndex.put(R.id.left_panel, 13);
        viewIdIndex.put(R.id.rewind_button, 14);
        viewIdIndex.put(R.id.forward_button, 15);
        viewIdIndex.put(R.id.right_panel, 16);
        viewIdIndex.put(R.id.caption_button, 17);
    }

    public ControllerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root plus the 17 ids listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includedLayouts, viewIdIndex));
    }

    private ControllerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match ControllerBindingBase's constructor. A localFieldCount of
        // 0 means no observable fields are tracked.
        super(bindingComponent, root, 0, (FrameLayout) bindings[10], (ConstraintLayout) bindings[3], (FrameLayout) bindings[13], (FrameLayout) bindings[4], (FrameLayout) bindings[16], (AppCompatButton) bindings[1], (AppCompatTextView) bindings[8], (AppCompatImageButton) bindings[14], (AppCompatImageButton) bindings[15], (AppCompatButton) bindings[2], (AppCompatImageButton) bindings[11], (AppCompatImageButton) bindings[6], (AppCompatImageButton) bindings[5], (AppCompatTextView) bindings[7], (DefaultTimeBar) bindings[9], (AppCompatImageButton) bindings[17], (AppCompatImageButton) bindings[12]);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so executeBindings runs once.
        invalidateAll();
    }

    public void setControllerViewModel(@Nullable ControllerViewModel controllerViewModel) {
        // Only stores the model: no flag is set and no rebind is requested, since no view reads
        // it.
        this.controllerViewModel = controllerViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so a pass only marks the bindings clean.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until the next executeBindings.
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = false;
        // Any other variable id is reported as not handled by returning false.
        if (BR.playerControllerViewModel == variableId) {
            setControllerViewModel((ControllerViewModel) value);
            handled = true;
        }
        return handled;
    }
}
