package viewmodel;

/**
 * Stand-in for the AndExoPlayer library's controller view model, the type of the variable that
 * databinding.ControllerBinding holds (the library is on no registry the build reaches). Nothing
 * calls a member of it.
 */
public class ControllerViewModel {
}
