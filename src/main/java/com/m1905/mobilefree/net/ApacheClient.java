/*
 * Fetches a URL over Apache HttpClient and caches successful responses. init must run before
 * doMethod, because it builds the client with connect and read timeouts and, when the inherited
 * proxy flag is set, a default proxy route. doMethod picks a cache key and path for the URL and
 * sends a GET or a form-encoded POST with optional default headers. It exposes the response
 * stream, encoding and length through inherited fields. On 200 it asks Manager.client to write to
 * the cache path and stamps the time in shared preferences under the key, returning the status
 * code or an error constant.
 */
package com.m1905.mobilefree.net;

import android.content.SharedPreferences;
import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.util.Md5;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class ApacheClient extends HttpClient {
    private static final String TAG = "ApacheClient:";
    private DefaultHttpClient httpclient;

    @Override
    public void init() {
        // The same timeout constant serves both connection setup and socket reads.
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, Constant.CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, Constant.CONNECTION_TIMEOUT);
        if (this.useProxy == true) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxy.getHostName(), proxy.getPort()));
        }
        httpclient = new DefaultHttpClient(params);
    }

    @Override
    protected int doMethod(int method) {
        int result = 0;
        String pathPrefix; //缓存文件的完整路径

        //对文件做分类,将固定不变的文件放在非cache下
        if (url.toString().toLowerCase().indexOf(Constant.CATEGORY_FILE.toLowerCase()) > 0) {
            // Because indexOf must be greater than 0, a match at the very start of the URL string
            // does not count, and the URL falls through to the hashed branch.
            urlMd5 = Constant.CATEGORY_FILE;//分类文件,文件名称固定
            pathPrefix = Constant.M1905_HOME_PATH + urlMd5;
        } else if (url.toString().toLowerCase().indexOf(Constant.LOCALITY_FILE.toLowerCase()) > 0) {
            urlMd5 = Constant.LOCALITY_FILE;//地区文件,文件名称固定
            pathPrefix = Constant.M1905_HOME_PATH + urlMd5;
        } else {
            // Other URLs get an MD5 key, so each distinct URL string maps to its own .xml file
            // under the cache directory.
            urlMd5 = Md5.getMD5(url.toString());
            pathPrefix = Constant.CACHE_XML_PATH + urlMd5 + ".xml";
        }

        // The editor is obtained up front but only committed after a 200 response, so failed
        // fetches leave the stored timestamp unchanged.
        SharedPreferences.Editor editor = Manager.sp_cache.edit();

        try {
            long currentDate = System.currentTimeMillis() / 360000L;
            // With no stored stamp the default is 0, so on a first fetch the interval equals
            // currentDate itself.
            long interval = currentDate - Manager.sp_cache.getLong(urlMd5, 0);
            Log.v(TAG, "time " + interval);
            Log.v(TAG, "get inputStream from url");
            HttpUriRequest request;
            if (method == HTTP_METHOD_POST) {
                Log.v(TAG, "1");
                request = new HttpPost(url.toURI());
                ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
                // A null postData list throws here and ends in NET_UNKNOWN_ERROR.
                for (BasicNameValuePair nvp : postData) {
                    formparams.add(nvp);
                }
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, Constant.DEFAULT_CONTENT_CHARSET);
                ((HttpPost) request).setEntity(entity);
            } else {
                Log.v("apache", "url:" + url.toURI());
                request = new HttpGet(url.toURI());
            }

            if (useDefaultHeader) {
                Log.v(TAG, "3");
                for (BasicHeader header : defaultHeaders) {
                    request.addHeader(header.getName(), header.getValue());
                }
            }
            Log.v(TAG, "4");
            HttpResponse response = httpclient.execute(request);
            Log.v(TAG, "5");

            // Any HTTP status is returned as-is, so a 404 comes back as 404 rather than an error
            // constant.
            result = response.getStatusLine().getStatusCode();
            Log.v(TAG, "result!!!!!!!!=" + result);

            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                // The encoding field is reset to null when absent so a value from an earlier
                // request does not linger.
                Header contentEncoding = resEntity.getContentEncoding();
                if (contentEncoding != null) {
                    this.contentEncoding = contentEncoding.getValue();
                } else {
                    this.contentEncoding = null;
                }
                this.contentLength = resEntity.getContentLength();
                this.is = resEntity.getContent();
                // Only 200 triggers caching; other statuses have their entity consumed so the
                // connection is released.
                if (result == HttpStatus.SC_OK) {
                    Log.v(TAG, "put url into file");
                    Log.v(TAG, "urlPath:" + pathPrefix);
                    Manager.client.toFile(pathPrefix);
                    // The stamp uses the same divisor as currentDate, so later subtractions
                    // compare like units.
                    editor.putLong(urlMd5, System.currentTimeMillis() / 360000L);
                    editor.commit();
                } else {
                    EntityUtils.consume(resEntity);
                }
            }
        } catch (URISyntaxException e) {
            result = NET_URL_ERROR;
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            result = NET_ENCODING_ERROR;
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            result = NET_CLIENT_PROTOCOL_ERROR;
            e.printStackTrace();
        } catch (IOException e) {
            result = NET_IO_ERROR;
            e.printStackTrace();
        } catch (Exception e) {
            result = NET_UNKNOWN_ERROR;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void close() {
    }


}
