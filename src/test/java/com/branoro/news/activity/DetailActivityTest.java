/*
 * Drives the news detail screen against the shared fake news server. Each test publishes items or
 * comments first, then opens DetailActivity with intent extras. Robolectric's WebView loads
 * nothing, so each test calls the page-finished callback by hand. That callback is what makes the
 * screen fetch the content and push it into the page. Results are read from the last URL the page
 * loaded, the screen's views, started intents and toasts.
 */
package com.branoro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.news.R;
import com.branoro.news.server.NewsServer;
import com.branoro.news.rest.request.SetCommentRequest;
import com.branoro.news.bean.NewsBean;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class DetailActivityTest {

    @Test
    public void theItemShowsWithItsCommentsAndAWrittenOneIsSentAndCounted() throws Exception {
        // The server is shared with the screen, so anything published here is what the screen's
        // requests find.
        final NewsServer server = ScheduleAndServicesServers.news();
        // The first JSON is the list entry: fdRelId is the id passed as "fdID" and fdRelNews is
        // the comment thread passed as "commentId". The last JSON is the detail.
        server.publishNews("{\"fdRelId\":\"d1\",\"fdRelNews\":\"dc1\",\"fdTitle\":\"Quay reopens\"}", "IC", false,
                "{\"fdTitle\":\"Quay reopens\",\"fdContentMain\":\"Open again\",\"authorName\":\"Desk\"}");
        SetCommentRequest first = new SetCommentRequest();
        first.setFdModuleId("dc1");
        first.setFdReply("First");
        // Adding a comment through the REST client before the screen opens makes the count start
        // at 1.
        NewsBean.getInstance(SignedInTestApplication.getApp()).getRestClient().addComment(SignedInTestApplication.getApp().getString(R.string.new_comment_url) + "mip/sys/comment/sysComment/saveSysComment?t=", first).blockingFirst();
        Intent start = new Intent().putExtra("fdID", "d1").putExtra("flag", "0").putExtra("commentId", "dc1").putExtra("langType", "EN");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        final WebView page = activity.findViewById(R.id.wv);
        // Without this call the screen never loads the detail or comments, and the count below
        // would never change.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/detail.html");
        final TextView count = activity.findViewById(R.id.tv_comment_all);
        // The count is filled asynchronously, so the test waits for it instead of asserting at
        // once.
        ScheduleAndServicesServers.waitFor(() -> "1".equals(count.getText().toString()));
        // The comments reach the page through a loaded URL, so the comment text shows up in it.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("First"));

        ScheduleAndServicesServers.click(activity.findViewById(R.id.ll_write_comment));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_detail_comment).getVisibility());
        // Sending with an empty box is refused with the notext toast and nothing is posted.
        ScheduleAndServicesServers.click(activity.findViewById(R.id.tv_send_comment));
        assertEquals(activity.getString(R.string.notext), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_comment_detail)).setText("Well done");
        ScheduleAndServicesServers.click(activity.findViewById(R.id.tv_send_comment));
        // The count going from 1 to 2 shows the sent comment was counted after the server accepted
        // it.
        ScheduleAndServicesServers.waitFor(() -> "2".equals(count.getText().toString()));
        // The server lists comments newest first, so index 0 is the one just sent.
        assertEquals("Well done", server.getComments("dc1").get(0).get("fdReply").getAsString());
        assertEquals(View.GONE, activity.findViewById(R.id.view_detail_comment).getVisibility());
        assertEquals(activity.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoticeShowsWithoutCommentsAndAMissingItemIsSaidToBeMissing() throws Exception {
        ScheduleAndServicesServers.news().publishNotice("{\"fdId\":\"t7\",\"docSubject\":\"Lift out of order\",\"docPublishTime\":\"2026-12-01 09:00\","
                + "\"docContent\":\"Use the stairs\",\"docCreator\":\"Facilities\",\"docHits\":\"4\"}");
        // Flag "1" opens a notice. Notices have no comment bar and take the notice title.
        DetailActivity notice = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("fdID", "t7").putExtra("flag", "1")).setup().get();
        assertEquals(View.GONE, notice.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(notice.getString(R.string.notice_detail), notice.getTitle().toString());
        final WebView page = notice.findViewById(R.id.wv);
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/detail.html");
        // The notice text is pushed asynchronously, so the test waits for the subject before
        // checking the body.
        ScheduleAndServicesServers.waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("Lift out of order"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("Use the stairs"));

        // "gone" was never published, so loading its detail ends in the "no such news" toast.
        DetailActivity missing = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("fdID", "gone").putExtra("flag", "0").putExtra("commentId", "x")).setup().get();
        final WebView empty = missing.findViewById(R.id.wv);
        shadowOf(empty).getWebViewClient().onPageFinished(empty, "file:///android_asset/detail.html");
        ScheduleAndServicesServers.waitFor(() -> "no such news".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page's calls into the screen (its "MyContent" object): an attachment opens by its kind, a
     * document through its converted pages, one that cannot be converted is refused. */
    @Test
    public void attachmentsOpenByTheirKind() throws Exception {
        NewsServer server = ScheduleAndServicesServers.news();
        server.publishNews("{\"fdRelId\":\"d3\",\"fdRelNews\":\"dc3\",\"fdTitle\":\"Budget\"}", "IC", false, "{\"fdTitle\":\"Budget\"}");
        server.putFilePages("plan", "http://127.0.0.1:9/plan/1.png", "http://127.0.0.1:9/plan/2.png");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("fdID", "d3").putExtra("flag", "0").putExtra("commentId", "dc3")).setup().get();
        // This is the object the page's script calls, taken from the WebView so the test can make
        // those calls itself.
        DetailActivity.MyContent page = (DetailActivity.MyContent) shadowOf((WebView) activity.findViewById(R.id.wv)).getJavascriptInterface("MyContent");

        // A "jpg" opens the picture viewer with the file's address under the bucket path.
        page.openFile("photo", "jpg");
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.branoro.activity.PicViewerActivity", picture.getComponent().getClassName());
        assertTrue(picture.getStringArrayExtra("urls")[0].endsWith("/mip-bucket/photo"));
        // A "txt" opens a screen given the file's identifier as "txt_identifier".
        page.openFile("notes", "txt");
        assertEquals("notes", shadowOf(activity).getNextStartedActivity().getStringExtra("txt_identifier"));

        // A "pdf" first asks the server for converted pages, so the screen starts asynchronously
        // and the test waits for it.
        page.openFile("plan", "pdf");
        ScheduleAndServicesServers.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pages = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.drarezo.session.viewer.PdfPagerActivity", pages.getComponent().getClassName());
        ArrayList<String> urls = pages.getStringArrayListExtra("urlArray");
        assertEquals(2, urls.size());
        // The page addresses keep the order given to putFilePages.
        assertEquals("http://127.0.0.1:9/plan/2.png", urls.get(1));

        page.openFile("unknown", "docx");
        // "unknown" has no converted pages, so the refusal toast is shown and no screen is
        // started.
        ScheduleAndServicesServers.waitFor(() -> "对不起，暂不支持此类型文件查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Scrolling to the end asks for the next page of comments; a commenter's picture opens their card. */
    @Test
    public void moreCommentsAreLoadedPageByPageAndACommenterOpensTheirCard() throws Exception {
        NewsServer server = ScheduleAndServicesServers.news();
        server.publishNews("{\"fdRelId\":\"d4\",\"fdRelNews\":\"dc4\",\"fdTitle\":\"Canteen\"}", "IC", false, "{\"fdTitle\":\"Canteen\"}");
        // Eleven comments are one more than the first page holds, so a second page exists.
        for (int i = 1; i <= 11; i++) {
            SetCommentRequest comment = new SetCommentRequest();
            comment.setFdModuleId("dc4");
            comment.setFdReply("Comment " + i);
            NewsBean.getInstance(SignedInTestApplication.getApp()).getRestClient().addComment(SignedInTestApplication.getApp().getString(R.string.new_comment_url) + "mip/sys/comment/sysComment/saveSysComment?t=", comment).blockingFirst();
        }
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("fdID", "d4").putExtra("flag", "0").putExtra("commentId", "dc4")).setup().get();
        final WebView web = activity.findViewById(R.id.wv);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/detail.html");
        ScheduleAndServicesServers.waitFor(() -> "11".equals(((TextView) activity.findViewById(R.id.tv_comment_all)).getText().toString()));
        // Newest first, the first page runs from "Comment 11" down to "Comment 2".
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("Comment 2"));
        // The closing quote matters: a bare "Comment 1" would also match "Comment 10" and "Comment
        // 11".
        assertTrue(!shadowOf(web).getLastLoadedUrl().contains("Comment 1\""));

        DetailActivity.MyContent page = (DetailActivity.MyContent) shadowOf(web).getJavascriptInterface("MyContent");
        page.getMoreComments();
        ScheduleAndServicesServers.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("Comment 1\""));
        // The next page is pushed on its own, so it holds "Comment 1" and not the first page's
        // comments.
        assertTrue(!shadowOf(web).getLastLoadedUrl().contains("Comment 2"));

        // A commenter's id goes to the card screen as "uid".
        page.getUserMessage("li");
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.drarezo.contacts.activity.V5VCardActivity", card.getComponent().getClassName());
        assertEquals("li", card.getStringExtra("uid"));
    }

    /** Sharing an item whose picture is quoted with single quotes goes on without its picture instead of ending the app. */
    @Test
    public void anItemWithASingleQuotedPictureCanBeShared() throws Exception {
        ScheduleAndServicesServers.news().publishNews("{\"fdRelId\":\"d5\",\"fdRelNews\":\"dc5\",\"fdTitle\":\"Boat parade\"}", "IC", false,
                "{\"fdTitle\":\"Boat parade\",\"fdContentMain\":\"<p>Boats at nine</p><img src='http://127.0.0.1:9/boat.png'>\",\"authorName\":\"Desk\"}");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("fdID", "d5").putExtra("flag", "0").putExtra("commentId", "dc5")).setup().get();
        final WebView page = activity.findViewById(R.id.wv);
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/detail.html");
        // Sharing is only tried once the content is in the page, so it works on the loaded item.
        ScheduleAndServicesServers.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().contains("Boats at nine"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // The screen is still open, so sharing carried on without the picture.
        assertTrue(!activity.isFinishing());
    }
}
