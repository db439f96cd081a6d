/*
 * Calls ApiClient over the app's own request path against the test server reached through
 * AppTestBase's server(), whose request log and account data the tests read and set. Successful
 * replies pass through RxResponseTransformers.baseResponseTransformer, which yields the data.
 * Failing requests either throw ServerException at blockingFirst or reach an ErrorHandlingObserver
 * whose view is a recording proxy.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.config.UserPrefs;
import app.prefs.AppPrefs;
import app.util4.RxResponseTransformers;
import app.view.PhotoScanView;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.CommonListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.ServerException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;
import testsupport.AppTestBase;

/**
 * Requests through the app's own path (ApiClient -> ApiRequester -> Retrofit Apis, the `code`
 * field AES-encrypted) against the stand-in server, and the error mapping of
 * RxResponseTransformers and ErrorHandlingObserver.
 */
public class ApiClientTest extends AppTestBase {

    @Test
    public void commonListArrivesAsData() {
        // The log size before the call marks where this request's entry appears, so earlier
        // requests do not matter.
        int logged = server().getRequestLog().size();
        List<CommonListBean> list = ApiClient.getInstance().getCommonList()
                .compose(RxResponseTransformers.<List<CommonListBean>>baseResponseTransformer())
                .blockingFirst();

        assertFalse(list.isEmpty());
        // Log entries read as method plus path, and the common list is a POST to
        // api/common/commonList.
        assertEquals("POST api/common/commonList", server().getRequestLog().get(logged));
    }

    @Test
    public void theLoggedInUsersTokenReachesTheServer() {
        // With the user logged in through logIn, the server is given a VIP end time for that id.
        String userId = logIn("net-alice", "pw1");
        server().setVipEndTime(userId, 4102444800L);

        UserDetailBean user = ApiClient.getInstance().getUserDetail()
                .compose(RxResponseTransformers.<UserDetailBean>baseResponseTransformer())
                .blockingFirst();

        // The id and end time coming back prove the stored token identified this user to the
        // server.
        assertEquals(userId, user.getId());
        assertEquals(4102444800L, user.getVip_end_time());
    }

    @Test
    public void aFixedUrlInTheRequestCodeGoesToTheConfiguredServer() {
        int logged = server().getRequestLog().size();
        // The image URL points at the configured server's base URL. Any error is turned into an
        // empty response, because only the logged request matters here.
        ApiClient.getInstance().createImageTask("1", server().getBaseUrl() + "photo.png")
                .onErrorReturnItem(new BaseResponse<>())
                .blockingFirst();

        // The task request itself is logged as a POST to api/handleimg/handleimg.
        assertEquals("POST api/handleimg/handleimg", server().getRequestLog().get(logged));
    }

    @Test
    public void aLoginOnlyRequestWithoutTokenIsAServerExceptionWithTheStatus() {
        try {
            // No one is logged in, so the request carries no token and the transformer throws.
            ApiClient.getInstance().getUserDetail()
                    .compose(RxResponseTransformers.<UserDetailBean>baseResponseTransformer())
                    .blockingFirst();
            fail();
        } catch (ServerException e) {
            // The ServerException carries the server's status -10022.
            assertEquals(-10022, e.getCode());
        }
    }

    @Test
    public void errorHandlingObserverLogsOutOnAnExpiredSession() {
        logIn("net-bob", "pw2");
        // Overwriting the token with an unknown value makes the next request fail as an expired
        // session.
        UserPrefs.putValue(UserPrefs.token, "expired");
        List<String> shown = new ArrayList<>();

        ApiClient.getInstance().getUserDetail()
                .compose(RxResponseTransformers.<UserDetailBean>baseResponseTransformer())
                .subscribe(observer(shown));

        // The observer shows 登录失效 and never calls onNext. It also logs out, so the user id falls
        // back to tmp and the token becomes empty.
        assertEquals("[showErrorMsg 登录失效]", shown.toString());
        assertEquals("tmp", AppPrefs.getUserIdOrDefault());
        assertEquals("", AppPrefs.getToken());
    }

    @Test
    public void errorHandlingObserverShowsTheServersMessageAndTheErrorView() {
        // The account is created with a known password, and the login below uses a different one.
        server().createAccount("net-carol", "right");
        List<String> shown = new ArrayList<>();

        ApiClient.getInstance().getLoginAudit("net-carol", "wrong")
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribe(observer(shown));

        // The server's message is shown first, then the error view, and no data arrives.
        assertEquals("[showErrorMsg 账号或密码错误, showError]", shown.toString());
    }

    /** An observer whose view records the calls it gets. */
    private static <T> ErrorHandlingObserver<T> observer(List<String> shown) {
        // Records each view call as its name, followed by a space and the first argument when
        // there are arguments.
        PhotoScanView view = (PhotoScanView) Proxy.newProxyInstance(PhotoScanView.class.getClassLoader(),
                new Class<?>[]{PhotoScanView.class}, (proxy, method, args) -> {
                    shown.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        // onNext is overridden only to record that data arrived.
        return new ErrorHandlingObserver<T>(view) {
            @Override
            public void onNext(T t) {
                shown.add("onNext");
            }
        };
    }
}
