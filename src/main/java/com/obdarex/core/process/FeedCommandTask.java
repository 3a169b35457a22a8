package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

/**
 * Routes one command to its FeedProcessCenter request method by type. 45057–45061 all go to topic
 * methods and the 61441–61465 range, with gaps, to feed methods. Each method answers with the
 * event of the same code, for example 61442 (the feed list) with ListQueryResponse. Both numeric
 * ranges must match the type values senders put in each command.
 */
class FeedCommandTask implements Runnable {
    final FeedProcessCenter owner;
    final RequestBundle command;

    FeedCommandTask(FeedProcessCenter owner, RequestBundle command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public void run() {
        switch (command.getRequestType()) {
            case 45057:
                owner.requestTopicToday(command);
                break;

            case 45058:
                owner.requestTopicHistory(command);
                break;

            case 45059:
                owner.requestTopicList(command);
                break;

            case 45060:
                owner.requestTopicDetail(command);
                break;

            case 45061:
                owner.requestTopicDelete(command);
                break;

            case 61441:
                owner.addPublishedEntry(command);
                break;

            case 61442:
                owner.requestFeedPull(command);
                break;

            case 61443:
                owner.requestFeedPullMore(command);
                break;

            case 61444:
                owner.requestFeedDetail(command);
                break;

            case 61445:
                owner.requestFeedUserList(command);
                break;

            case 61446:
                owner.requestFeedDelete(command);
                break;

            case 61447:
                owner.requestFeedPraise(command);
                break;

            case 61448:
                owner.addComment(command);
                break;

            case 61449:
                owner.requestCommentDelete(command);
                break;

            case 61454:
                owner.updateMomentsForEvent(command);
                break;

            case 61458:
                owner.requestFeedNoRead(command);
                break;

            case 61459:
                owner.requestFeedShare(command);
                break;

            case 61463:
                owner.requestFeedReport(command);
                break;

            case 61464:
                owner.requestFeedTop(command);
                break;

            case 61465:
                owner.requestFeedShareOut(command);
                break;

            // Types without a case are ignored, and no response or error event is produced for
            // them.
            default:
                break;
        }
    }
}
