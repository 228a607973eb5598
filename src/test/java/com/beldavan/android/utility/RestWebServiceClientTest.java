/*
 * Checks that webPost reports failure by throwing IOException in two cases. First, no server is
 * listening, so the connection itself fails. Second, the ranking server is running but is sent the
 * non-numeric point "x", which the test expects it to answer with an error status.
 */
package com.beldavan.android.utility;

import static org.junit.Assert.assertThrows;

import com.beldavan.tictactoe.Host;
import com.beldavan.tictactoe.RankingServerStandIn;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestWebServiceClientTest {

    @After
    public void tearDown() {
        Host.destroyAll();
    }

    @Test
    public void webPostThrowsWhenServerIsDownOrAnswersAnError() throws Exception {
        RestWebServiceClient client = new RestWebServiceClient(Constants.URL_INSERT_POINT);
        List<NameValuePair> badPoint = Arrays.<NameValuePair>asList(
                new BasicNameValuePair("user_name", "Player"), new BasicNameValuePair("user_point", "x"));

        assertThrows(IOException.class, () -> client.webPost("", badPoint));
        // Closing the server at the end of the block stops its process.
        try (RankingServerStandIn server = RankingServerStandIn.start()) {
            assertThrows(IOException.class, () -> client.webPost("", badPoint));
        }
    }
}
