/*
 * Pairs a view that receives a note id string with a presenter that has no members.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface NoteContract {
    interface NoteView extends PhotoScanView {
        void showNote(String noteId);
    }

    interface NotePresenter extends BasePresenter<NoteView> {
    }
}
