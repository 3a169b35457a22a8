package com.obdarex.withu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.views.chat.ChatListBaseItemLayout;
import com.obdarex.withu.views.chat.ChatListBaseLuckyReceiveLayout;
import com.obdarex.withu.views.chat.ChatListBaseNotificationLayout;
import com.obdarex.withu.views.chat.ChatListBaseWordCardLayout;
import com.obdarex.withu.views.chat.ChatListLeftAlbumTagLayout;
import com.obdarex.withu.views.chat.ChatListLeftHandWriteLayout;
import com.obdarex.withu.views.chat.ChatListLeftImageSoundLayout;
import com.obdarex.withu.views.chat.ChatListLeftLongReadLayout;
import com.obdarex.withu.views.chat.ChatListLeftLuckyLayout;
import com.obdarex.withu.views.chat.ChatListLeftPhizLayout;
import com.obdarex.withu.views.chat.ChatListLeftSmallVideoLayout;
import com.obdarex.withu.views.chat.ChatListLeftSoundLayout;
import com.obdarex.withu.views.chat.ChatListLeftTextLayout;
import com.obdarex.withu.views.chat.ChatListLeftUnKnowLayout;
import com.obdarex.withu.views.chat.ChatListLeftVedioCallLayout;
import com.obdarex.withu.views.chat.ChatListRightAlbumTagLayout;
import com.obdarex.withu.views.chat.ChatListRightHandWriteLayout;
import com.obdarex.withu.views.chat.ChatListRightImageSoundLayout;
import com.obdarex.withu.views.chat.ChatListRightLongReadLayout;
import com.obdarex.withu.views.chat.ChatListRightLuckyLayout;
import com.obdarex.withu.views.chat.ChatListRightPhizLayout;
import com.obdarex.withu.views.chat.ChatListRightSmallVideoLayout;
import com.obdarex.withu.views.chat.ChatListRightSoundLayout;
import com.obdarex.withu.views.chat.ChatListRightTextLayout;
import com.obdarex.withu.views.chat.ChatListRightUnKnowLayout;
import com.obdarex.withu.views.chat.ChatListRightVedioCallLayout;

/**
 * Maps the codes from getItemType to inflated item layouts. Even codes are left layouts and odd
 * codes are right layouts, except the single-sided codes.
 */
public class ChatItemLayoutFactory {
    public static ChatListBaseItemLayout createItemLayout(Context context, int mode, ViewGroup parent) {
        // Inflates with the given context, not the parent's context.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ChatListBaseItemLayout item;
        // Each cast checks the inflated root view; a layout whose root is another class throws
        // ClassCastException here.
        switch (mode) {
            // 100, 120 and 150 have one layout for both senders, matching getItemType, which never
            // adds a side for them.
            case 100: {
                item = (ChatListBaseNotificationLayout) layoutInflater.inflate(R.layout.chat_itemlayout_notification, parent, false);
            }
            break;
            case 120: {
                item = (ChatListBaseWordCardLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_wordcard, parent, false);
            }
            break;
            case 130: {  // 视频语音
                item = (ChatListLeftVedioCallLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_vediocall, parent, false);
            }
            break;
            case 131: {  // 视频语音
                item = (ChatListRightVedioCallLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_vediocall, parent, false);
            }
            break;
            // 20, 30 and 40 share one left image-sound layout; 21, 31 and 41 share the right one.
            case 20:
            case 30:
            case 40: {
                item = (ChatListLeftImageSoundLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_imagesound, parent, false);
            }
            break;
            case 21:
            case 31:
            case 41: {
                item = (ChatListRightImageSoundLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_imagesound, parent, false);
            }
            break;
            case 70: {
                item = (ChatListLeftPhizLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_phiz, parent, false);
            }
            break;
            case 71: {
                item = (ChatListRightPhizLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_phiz, parent, false);
            }
            break;
            case 50: {
                item = (ChatListLeftHandWriteLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_handwrite, parent, false);
            }
            break;
            case 51: {
                item = (ChatListRightHandWriteLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_handwrite, parent, false);
            }
            break;
            // 10/11 are text messages that are sent or have extra time; other text goes to 90/91.
            case 10: {
                item = (ChatListLeftTextLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_text, parent, false);
            }
            break;
            case 11: {
                item = (ChatListRightTextLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_text, parent, false);
            }
            break;
            case 110:
                item = (ChatListLeftSmallVideoLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_smallvideo, parent, false);
                break;
            case 111:
                item = (ChatListRightSmallVideoLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_smallvideo, parent, false);
                break;
            case 60: {
                item = (ChatListLeftSoundLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_sound, parent, false);
            }
            break;
            case 61: {
                item = (ChatListRightSoundLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_sound, parent, false);
            }
            break;
            // 90/91 also take types 2, 3 and 4 when they are not sent and have no extra time.
            case 90: {
                item = (ChatListLeftLongReadLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_longread, parent, false);
            }
            break;
            case 91: {
                item = (ChatListRightLongReadLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_longread, parent, false);
            }
            break;
            case 80: {
                item = (ChatListLeftAlbumTagLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_albumtag, parent, false);
            }
            break;
            case 81: {
                item = (ChatListRightAlbumTagLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_albumtag, parent, false);
            }
            break;
            case 150: { // 领取红包通知
                item = (ChatListBaseLuckyReceiveLayout) layoutInflater.inflate(R.layout.chat_itemlayout_luckyreceive, parent, false);
            }
            break;
            case 140: { // 红包
                item = (ChatListLeftLuckyLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_lucky, parent, false);
            }
            break;
            case 141: { // 红包
                item = (ChatListRightLuckyLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_lucky, parent, false);
            }
            break;
            // These are reached for message types getItemType does not recognise.
            case 9991: {
                item = (ChatListRightUnKnowLayout) layoutInflater.inflate(R.layout.chat_itemlayout_right_unknow, parent, false);
            }
            break;
            case 9990: {
                item = (ChatListLeftUnKnowLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_unknow, parent, false);
            }
            break;
            // Every code getItemType returns has its own case, so only other codes fall back to
            // the left text layout.
            default: {
                item = (ChatListLeftTextLayout) layoutInflater.inflate(R.layout.chat_itemlayout_left_text, parent, false);
            }
            break;
        }
        return item;
    }
}
