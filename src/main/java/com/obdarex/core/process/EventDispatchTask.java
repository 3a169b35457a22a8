/*
 * Runs one request bundle on the owning UserProcessHandler by mapping the bundle's request type to
 * the matching request method.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

/**
 * Task used to respond to requests.
 */
class EventDispatchTask implements Runnable {

    final UserProcessHandler owner;
    final RequestBundle event;


    /**
     * Only stores the handler and bundle; nothing happens until run.
     */
    EventDispatchTask(final UserProcessHandler owner, RequestBundle event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Most branches pass the bundle so the handler can read its parameters, but 8204 and 8206
        // call methods that take no argument. Types not listed reach default and are ignored
        // without error.
        switch (event.getRequestType()) {
            case 8204:
                owner.requestFindUserInvites();
                break;
            case 8205:
                owner.requestFriendRemove(event);
                break;
            case 8206:
                owner.publishContacts();
                break;
            case 8207:
                owner.requestFriendConfirm(event);
                break;
            case 8208:
                owner.requestFriendAddBatch(event);
                break;
            case 8209:
                owner.requestWeixinBind(event);
                break;
            case 8210:
                owner.requestWalletInfo(event);
                break;
            case 8211:
                owner.requestPayMatchDeduct(event);
                break;
            case 8212:
                owner.requestPayDraw(event);
                break;
            case 8213:
                owner.requestMobileCheck(event);
                break;
            case 131076:
                owner.requestUpdateMobile(event);
                break;
            case 131078:
                owner.handleUserInfoCommand(event);
                break;
            case 131080:
                owner.handleUserQuery(event);
                break;
            default:
                break;
        }
    }


}
