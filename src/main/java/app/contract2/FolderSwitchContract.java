/*
 * Pairs a folder-switch view, which gets a long target and a FolderSwitchEvent, with a presenter
 * whose move and copy calls share one signature: two longs and a list of Long.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderSwitchEvent;

import java.util.List;

public interface FolderSwitchContract {
    interface FolderSwitchView extends PhotoScanView {
        void showFolder(long target);


        void onFolderSwitched(FolderSwitchEvent event);

    }

    interface FolderSwitchPresenter extends BasePresenter<FolderSwitchView> {
        void moveItems(long originalFolder, long itemId, List<Long> originalParentId);
        void copyItems(long originalFolder, long itemId, List<Long> originalParentId);

    }
}
