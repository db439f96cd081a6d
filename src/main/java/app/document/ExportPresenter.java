/*
 * Turns text and file records into outputs for the file-operations view. It writes text to a .txt
 * file or into a .doc template, converts punctuation between ASCII and full-width forms, and loads
 * file records for one folder or for a list of ids. Every method shows the loading dialog and does
 * its work inside an Observable passed through RxResponseTransformers.ioMainTransformer(). It then
 * hands one result to a single view callback and closes the dialog. Errors go to
 * ErrorHandlingObserver with a message, then close the dialog.
 */
package app.document;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.Observable;

import app.init2.AppInit;

import app.contract2.FileOpsContract;

import app.ui.base.BasePresenter;

import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;
import app.util4.WordDocUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportPresenter extends BasePresenter<FileOpsContract.FileOpsView>
        implements FileOpsContract.FileOpsPresenter {

    @Override
    public void renameItem(String text, String fileName) {
        view.showLoadingDialog();
        // Writes text to getOutPathDir() + fileName + ".txt", deleting any existing file of that
        // name first so the export replaces it; showStatus receives the path, not the content, so
        // fileName "notes" yields a path ending in notes.txt.
        addDisposable(Observable.just(text)
                .map(content -> {
                    String savePath = FilePathUtils.getOutPathDir() + fileName + ".txt";
                    if (FileUtils.isFileExists(savePath)) {
                        FileUtils.delete(savePath);
                    }
                    File saveFile = new File(savePath);
                    FileOutputStream out = new FileOutputStream(saveFile);
                    // getBytes uses the platform default charset, so this code does not fix the
                    // file's encoding.
                    out.write(content.getBytes());
                    out.close();
                    return savePath;
                })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "导出失败") {
                    @Override
                    public void onNext(String fileName) {
                        ExportPresenter.this.view.dismissLoadingDialog();
                        ExportPresenter.this.view.showStatus(fileName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ExportPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void deleteFolder(long folderId) {
        view.showLoadingDialog();
        // Only reads: the file records stored under folderId are queried and passed to
        // showFileList, and nothing is removed.
        addDisposable(Observable.just(folderId)
                .map(id -> DBFileUtils.queryFileBeanList(id))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<FileBean>>(view, "获取文字内容失败") {
                    @Override
                    public void onNext(List<FileBean> list) {
                        ExportPresenter.this.view.dismissLoadingDialog();
                        ExportPresenter.this.view.showFileList(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ExportPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void moveFileTo(String content, String fileName) {
        view.showLoadingDialog();
        // Fills the word_template.doc asset with the text and writes the result to getOutPathDir()
        // + fileName + ".doc", replacing an earlier export of the same name; showFolderName
        // receives that path.
        addDisposable(Observable.just(content)
                .map(text -> {
                    String savePath = FilePathUtils.getOutPathDir() + fileName + ".doc";
                    if (FileUtils.isFileExists(savePath)) {
                        FileUtils.delete(savePath);
                    }
                    InputStream inputStream = AppInit.getApplication().getAssets().open("word_template.doc");

                    Map<String, String> map = new HashMap<>();
                    // Newlines become carriage returns because Word's binary format marks
                    // paragraph ends with \r; "a\nb" is stored as "a\rb" and replaces the
                    // template's $content$ marker.
                    String text1 = text.replace("\n", "\r");
                    map.put("$content$", text1);
                    // WordDocUtils reads the template stream and writes the filled document to
                    // savePath; the path is returned only if that call does not throw.
                    WordDocUtils.replaceTextInStream(inputStream, savePath, map);
                    return savePath;
                })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "导出失败") {
                    @Override
                    public void onNext(String fileName) {
                        ExportPresenter.this.view.dismissLoadingDialog();
                        ExportPresenter.this.view.showFolderName(fileName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ExportPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void sortFiles(int mode, String fileName) {
        view.showLoadingDialog();
        // Converts punctuation in fileName: mode 0 swaps ASCII marks for full-width ones, and any
        // other mode does the reverse. Each replace covers every occurrence, so with mode 0 "Hi,
        // ok." becomes "Hi，ok。".
        addDisposable(Observable.<String>create(e -> {
                    String text = "";
                    if (mode == 0) { // 英文转中文
                        text = fileName.replace(",", "，")
                                .replace(".", "。")
                                .replace("?", "？")
                                .replace("!", "！")
                                .replace(":", "：")
                                .replace(";", "；")
                                .replace("]", "】")
                                .replace("[", "【")
                                .replace("(", "（")
                                .replace(")", "）");
                    } else {// 中文转英文
                        text = fileName.replace("，", ",")
                                .replace("。", ".")
                                .replace("？", "?")
                                .replace("！", "!")
                                .replace("：", ":")
                                .replace("；", ";")
                                .replace("】", "]")
                                .replace("【", "[")
                                .replace("（", "(")
                                .replace("）", ")");
                    }
                    // The converted string goes to showFileName; text containing none of the
                    // listed marks comes back unchanged.
                    e.onNext(text);
                    e.onComplete();
                })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "执行失败") {
                    @Override
                    public void onNext(String fileName) {
                        ExportPresenter.this.view.dismissLoadingDialog();
                        ExportPresenter.this.view.showFileName(fileName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ExportPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void selectAll(List<Long> fileIds) {
        view.showLoadingDialog();
        // just(fileIds) emits the whole list as one item, so queryFileBeanList runs once with all
        // ids and the view gets one combined list.
        addDisposable(Observable.just(fileIds)
                .map(fileId -> DBFileUtils.queryFileBeanList(fileId))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<FileBean>>(view, "获取文字内容失败") {
                    @Override
                    public void onNext(List<FileBean> list) {
                        ExportPresenter.this.view.dismissLoadingDialog();
                        ExportPresenter.this.view.showFileList(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ExportPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }
}
