/*
 * Uploads a small file through FileUploadUtils and checks both steps of the exchange. First the
 * backend is asked for temporary storage credentials, then the file goes out in a PUT that carries
 * the returned security token, and the listener finally receives the public url. The listener is
 * called asynchronously, so the test records its result in an array and polls until it is set.
 */
package com.wellatra.base.common;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUploadUtilsTest {
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.signIn();
        // The stored token goes with the backend request for credentials, which must also carry a
        // sign header.
        com.wellatra.common.utils.SharedPreferencesUtils.saveString("token", "tk1");
        // the storage client stays the one the application built at its start, before the network pointed at the stand-in
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void aFileGoesToStorageWithATokenFromTheBackend() throws Exception {
        support.backend.answer("/mobileapp/aliyunOssService/API/getStsToken", "{\"code\":200,\"data\":{\"accessKeyId\":\"STS.id\","
                + "\"accessKeySecret\":\"secret\",\"securityToken\":\"tok\",\"expiration\":\"2099-01-01T00:00:00Z\","
                + "\"bucketNameStr\":\"hs-net-shop-img\",\"endPoint\":\"https://oss-cn-hangzhou.aliyuncs.com\"}}");
        support.backend.answer("/mobileapp/Image/p1.jpg", "");
        File file = new File(MCSApplication.getInstance().getCacheDir(), "p1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // A one-element array lets the anonymous listener hand back its result while the test
        // polls for it.
        final String[] result = new String[1];
        FileUploadUtils.uploadFile("/Image/", "p1.jpg", file.getAbsolutePath(), new FileUploadUtils.OnUploadOverlistener() {
            @Override
            public void onProgress(long totalSize, float percent) {
            }

            @Override
            public void onSuccess(String url) {
                result[0] = url;
            }

            @Override
            public void onFailure(String reason) {
                result[0] = "failed";
            }
        });
        await(() -> result[0] != null);

        // The returned url is the public image host followed by the object path, not the storage
        // endpoint from the credentials.
        assertEquals("http://shopimg.example/mobileapp/Image/p1.jpg", result[0]);
        RecordedRequest put = support.backend.last("/mobileapp/Image/p1.jpg");
        assertEquals("PUT", put.getMethod());
        // Four bytes were written to the file, so a body size of 4 means the whole file went in
        // this single PUT.
        assertEquals(4, put.getBodySize());
        assertEquals("tok", put.getHeader("x-oss-security-token"));
        assertNotNull(support.backend.last("/mobileapp/aliyunOssService/API/getStsToken").getHeader("sign"));
    }
}
