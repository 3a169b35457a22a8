/*
 * Checks that a member can report another member's post. Ann's post is made straight through the
 * server; Bob then reaches it in the app, from the feed to the post's detail screen and its
 * options. He reports it with a reason, and the test expects the report screen to close and the
 * success toast.
 */
package com.obdarex.withu.feeds;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.ReportComplaintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.feeds.FeedsFlow.*;
import static org.junit.Assert.assertEquals;

/** Reporting another member's post (job 59). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedReportTest {

    /** A member reports the owner's post from its options with a reason; the server takes it. */
    @Test
    public void aMemberReportsAPost() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        // Only the reporting side goes through the screens; the post is set up directly.
        postText(ann, gid, "Buy my stuff");
        FeedFlowActivity feed = FeedCommentTest.openFeed(signIn(bob), "Family");
        waitUntil("the post in the feed", () -> find(feed.getWindow().getDecorView(), "Buy my stuff") != null);
        // The post's comment area in the feed footer opens its detail screen.
        tap(FeedCommentTest.footer(feed).findViewById(R.id.follow_comment_layout));
        FeedDetailActivity detail = next(FeedDetailActivity.class);
        waitUntil("the post", () -> find(detail.getWindow().getDecorView(), "Buy my stuff") != null);

        // The title's right button opens the options dialog, which lastDialog() then picks up.
        tap(detail.findViewById(R.id.title_right_content));
        tapText(lastDialog().getWindow().getDecorView(), string(R.string.feedmore_report));
        ReportComplaintActivity report = next(ReportComplaintActivity.class);
        // The second reason in the list is chosen before sending.
        tapText(report.getWindow().getDecorView(), string(R.string.report_complaint_item2));
        tapText(report.getWindow().getDecorView(), string(R.string.report));
        // The report screen closes only once the server has taken the report, and the toast
        // confirms it.
        waitUntil("the report taken", report::isFinishing);
        assertEquals(string(R.string.report_complaint_succeed), lastToast());
    }
}
