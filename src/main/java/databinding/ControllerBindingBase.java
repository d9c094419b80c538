/*
 * Holds the controller layout's seventeen views as public final fields set once by the
 * constructor, plus a bindable controller view model that subclasses assign. ControllerBinding
 * supplies the views from its mapped array, so these constructor parameters and its argument list
 * must stay in the same order.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import viewmodel.ControllerViewModel;

public abstract class ControllerBindingBase extends ViewDataBinding {

    @NonNull
    public final FrameLayout overlayContainer;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout leftPanel;

    @NonNull
    public final FrameLayout centerPanel;

    @NonNull
    public final FrameLayout rightPanel;

    @NonNull
    public final AppCompatButton playButton;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageButton rewindButton;

    @NonNull
    public final AppCompatImageButton forwardButton;
    
    @NonNull
    public final AppCompatButton settingsButton;

    @NonNull
    public final AppCompatImageButton previousButton;

    @NonNull
    public final AppCompatImageButton nextButton;

    @NonNull
    public final AppCompatImageButton shuffleButton;

    @NonNull
    public final AppCompatTextView durationText;

    /**
     * The seek bar is a DefaultTimeBar, so callers use its API rather than a SeekBar's.
     */
    @NonNull
    public final DefaultTimeBar seekBar;

    @NonNull
    public final AppCompatImageButton captionButton;

    @NonNull
    public final AppCompatImageButton repeatButton;

    /**
     * Null until a subclass setter such as setControllerViewModel assigns it.
     */
    @Bindable
    protected ControllerViewModel controllerViewModel;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
     * tracks, and ControllerBinding passes 0. Views are stored as given, with no lookup here.
     */
    protected ControllerBindingBase(Object bindingComponent, View root, int localFieldCount, FrameLayout overlayContainer, ConstraintLayout rootLayout, FrameLayout leftPanel, FrameLayout centerPanel, FrameLayout rightPanel, AppCompatButton playButton, AppCompatTextView titleText, AppCompatImageButton rewindButton, AppCompatImageButton forwardButton, AppCompatButton settingsButton, AppCompatImageButton previousButton, AppCompatImageButton nextButton, AppCompatImageButton shuffleButton, AppCompatTextView durationText, DefaultTimeBar seekBar, AppCompatImageButton captionButton, AppCompatImageButton repeatButton) {
        super(bindingComponent, root, localFieldCount);
        this.overlayContainer = overlayContainer;
        this.rootLayout = rootLayout;
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
        this.playButton = playButton;
        this.titleText = titleText;
        this.rewindButton = rewindButton;
        this.forwardButton = forwardButton;
        this.settingsButton = settingsButton;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.shuffleButton = shuffleButton;
        this.durationText = durationText;
        this.seekBar = seekBar;
        this.captionButton = captionButton;
        this.repeatButton = repeatButton;
    }
}
