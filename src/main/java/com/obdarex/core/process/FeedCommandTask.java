package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

/**
 * Routes one command to its FeedProcessCenter request method by type. 45057–45060 go to topic
 * methods and 45061 to the group's unsent posts. The 61441–61465 range is mostly feed methods, with
 * gaps, and also includes 61464 for requestTopicToday. Both numeric ranges must match the type values senders put in each command.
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
        switch (command.getType2()) {
            case 45057:
                owner.requestTopicHistory(command);
                break;

            case 45058:
                owner.requestTopicList(command);
                break;

            case 45059:
                owner.requestTopicDetail(command);
                break;

            case 45060:
                owner.requestTopicDelete(command);
                break;

            case 45061:
                owner.updateMomentsForEvent(command);
                break;

            case 61441:
                owner.requestFeedPull(command);
                break;

            case 61442:
                owner.requestFeedPullMore(command);
                break;

            case 61443:
                owner.requestFeedDetail(command);
                break;

            case 61444:
                owner.requestFeedUserList(command);
                break;

            case 61445:
                owner.requestFeedDelete(command);
                break;

            case 61446:
                owner.requestFeedPraise(command);
                break;

            case 61447:
                owner.addComment(command);
                break;

            case 61448:
                owner.requestCommentDelete(command);
                break;

            case 61449:
                owner.requestFeedShare(command);
                break;

            case 61454:
                owner.addPublishedEntry(command);
                break;

            case 61458:
                owner.requestFeedShareOut(command);
                break;

            case 61459:
                owner.requestFeedNoRead(command);
                break;

            case 61463:
                owner.requestFeedTop(command);
                break;

            case 61464:
                owner.requestTopicToday(command);
                break;

            case 61465:
                owner.requestFeedReport(command);
                break;

            // Types without a case are ignored, and no response or error event is produced for
            // them.
            default:
                break;
        }
    }
}
