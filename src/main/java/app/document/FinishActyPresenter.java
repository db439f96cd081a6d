/*
 * Once a view is attached, each FinishActyEvent posted on the app event bus is delivered on the
 * main thread and its activity string is shown as a note.
 */
package app.document;

import app.ui.base.BasePresenter;

import app.common.EventBus;

import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;

import app.contract2.NoteContract;

public class FinishActyPresenter extends BasePresenter<NoteContract.NoteView> implements NoteContract.NotePresenter {
  private void onFinishActyEvent(FinishActyEvent event) throws Exception {
    view.showNote(event.getActyStr());
  }

  @Override
  public void attachView(NoteContract.NoteView view) {
    super.attachView(view);
    //监听事件
    subscribeFinishActyEvent();
  }

  /**
   * The subscription is added on each attach and held through addDisposable.
   */
  public final void subscribeFinishActyEvent() {
    addDisposable(EventBus.getDefault().toObservable(FinishActyEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::onFinishActyEvent));
  }
}
