package app.api;

import cn.daltaro.zldkj.baselibrary.scaner.core.http.api.Apis;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit Apis on the backend's base URL; the "Domain-Name" header of third-party
 * calls picks their host through RetrofitUrlManager.
 * <p>
 * Settings (Java system properties): {@code scanner.server.url} sends every request, whatever host
 * it names, to that server instead (keeping the path), and {@code scanner.api.key} /
 * {@code scanner.api.iv} are the AES key and IV of the request's {@code code} field.
 */
public class RequestFactory {

    /**
     * Read once at class load, so later changes to the property have no effect; an empty value
     * turns the rewrite off.
     */
    public static final String SERVER_URL = System.getProperty("scanner.server.url", "");
    public static final String API_KEY = System.getProperty("scanner.api.key", "");
    public static final String API_IV = System.getProperty("scanner.api.iv", "");

    private static RequestFactory instance;

    /**
     * synchronized keeps the lazy singleton to one instance across threads; createRequester still
     * builds a new client on each call.
     */
    public static synchronized RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    public Apis createRequester() {
        OkHttpClient.Builder builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
        // parse returns null for "" or a non-http(s) string, and then no interceptor is added.
        HttpUrl server = HttpUrl.parse(SERVER_URL);
        if (server != null) {
            // Added after RetrofitUrlManager's own interceptor, so it runs second and overrides
            // any Domain-Name host switch; path and query are kept.
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }
        return new Retrofit.Builder()
                .baseUrl(Apis.pictextBaseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Apis.class);
    }
}
