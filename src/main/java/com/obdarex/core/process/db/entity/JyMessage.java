/*
 * Chat message entity that is built from server JSON, from a Parcel or by hand. It carries text,
 * image, sound, location and typed payloads. Structured payloads are stored as text in msgContent
 * and parsed lazily by getters such as getCardMessage, each only when msgType matches, then
 * cached. Equality and hash use msgSeqLocal alone, so two objects with the same local sequence
 * count as one message in sets and maps. writeToParcel and readFromParcel must list fields in the
 * same order. Many alias getters, such as getSenderUid or getImageId, just return existing fields
 * under another name.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import com.obdarex.core.util.MessageFilter;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.JsonUtils;

public class JyMessage implements Parcelable {

	/**
	 * These three start at -1 until set, unlike the other numeric fields, which start at 0.
	 */
	long msgId = -1;
	private int msgType;//消息类型
	long msgSeqLocal = -1;
	double msgSeqServer = -1;
	private long creatorUid;//创建信息的用户id
	private int toType = 1;//发送类型
	private long toId;
	private long gid;
	private long createTime;//创建时间
	private long updateTime;
	private long displayTime;//显示时间，未设置时为创建时间
	private long extraTime;
	private String msgContent;//消息内容
	private String imageUrl;//图片消息的url
	private String imageLocalUrl;//图片本地url
	private String imageAddr;//地址
	private String imageSize;
	private String soundUrl;//声音url
	private String soundLocalUrl;//声音本地url
	private long soundLen;//声音时间
	private double longitude;//经度
	private double latitude;//纬度
	private String imageUploadId;//图片上传ID
	private String soundUploadId;//音频上传ID
	private int forward;// 是否转发
	private int bType;
	private int sendState;
	private int readState;//读取状态
	private int msgState;
	private long imgSeq;
	private int isMsgDel;// 是否删除消息
	private int isRead;// 是否读了消息
	private String textExtra;
	private String extraInfo;
	private boolean selected;//当前消息是否被选中
	/**
	 * Null until setUserIdsFromString, setUserIds or readFromParcel fills it; getUserIdsText
	 * treats null as empty.
	 */
	private List<Long> userIds;//当前消息对应的用户id
	
	/**
	 * The first four of these caches have no setters and are filled only by their lazy getters.
	 * None of those four is parcelled or copied.
	 */
	private CardMessage cardMessage;
	private TransferNote topicMessage;
	private TransferStatus transferStatus;
	private UserProfile giftMessage;
	private JyAlbumTag albumTag;
	private JyChatVideo chatVideo;

	public JyMessage() {
	}

	public JyMessage(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Key names don't map one-to-one onto fields. "source" becomes creatorUid, "btype" becomes
	 * sendState rather than bType, "ci" becomes msgSeqLocal, and "is_read" becomes readState
	 * rather than isRead. A missing numeric key gives 0, so msgSeqLocal and msgSeqServer drop from
	 * -1 to 0 when absent.
	 */
	public JyMessage(JSONObject json) {
		setMsgType(json.optInt("type"));
		// msg_seq is read as an int and then widened to the double field.
		setMsgSeqServer(json.optInt("msg_seq"));
		setToType(json.optInt("to_type"));
		setGid(json.optLong("gid"));
		setToId(json.optLong("to_id"));
		setCreatorUid(json.optLong("source"));
		setSendState(json.optInt("btype"));
		setCreateTime(json.optLong("insert_time"));
		setUpdateTime(json.optLong("update_time"));
		setImgSeq(json.optLong("img_seq"));
		setMsgSeqLocal(json.optLong("ci"));
		setMsgContent(JsonUtils.optString(json,"content"));
		setImageSize(JsonUtils.optString(json, "imgsize"));
		setImageUrl(JsonUtils.optString(json,"imgurl"));
		setSoundLen(json.optInt("soundlen"));
		setSoundUrl(JsonUtils.optString(json, "soundurl"));
		// optDouble yields NaN for a missing "lat" or "lon", so absent coordinates become NaN
		// rather than 0.
		setLatitude(json.optDouble("lat"));
		setLongitude(json.optDouble("lon"));
		setReadState(json.optInt("is_read"));
	}

	/**
	 * Decided by MessageFilter on toType, not on msgType.
	 */
	public boolean isValidToType(){
		return MessageFilter.isSpecialType(toType);
	}

	public boolean isSpecialType(){
		// True only for msgType 10 or 17. isSystemMessage returns this same answer.
		return msgType == 10 || msgType == 17;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		JyMessage other = (JyMessage) o;
		if (getMsgSeqLocal() != other.getMsgSeqLocal())
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((int) (getMsgSeqLocal()));
		return result;
	}

	public long getGid() {
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	@Override
	public String toString() {
		return "JyMessage [mId=" + msgId + ", mMsgType=" + msgType
				+ ", mMsgSeqLocal=" + msgSeqLocal + ", mMsgSeqServer="
				+ msgSeqServer + ", mCreatorUid=" + creatorUid + ", mToType="
				+ toType + ", mToId=" + toId + ", mCreateTime=" + createTime
				+ ", mMsgContent=" + msgContent + ", mImageUrl=" + imageUrl
				+ ", mImageLocalUrl=" + imageLocalUrl + ", mImageAddr="
				+ imageAddr + ", mImageSize=" + imageSize + ", mSoundUrl="
				+ soundUrl + ", mSoundLocalUrl=" + soundLocalUrl
				+ ", mSoundLen=" + soundLen + ", mLongitude=" + longitude
				+ ", mLatitude=" + latitude + ", mImageUploadId="
				+ imageUploadId + ", mSoundUploadId=" + soundUploadId
				+ ", mForward=" + forward + ", mMsgState=" + msgState
				+ ", mImgSeq=" + imgSeq + ", mIsMsgDel=" + isMsgDel
				+ ", mIsRead=" + isRead + ", mJyAlbumTag=" + albumTag + "]";
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long mId) {
		this.msgId = mId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getBType() {
		return bType;
	}

	public void setBType(int bType) {
		this.bType = bType;
	}

	public long getMsgSeqLocal() {
		return msgSeqLocal;
	}

	public void setMsgSeqLocal(long msgSeqLocal) {
		this.msgSeqLocal = msgSeqLocal;
	}

	public double getMsgSeqServer() {
		return msgSeqServer;
	}

	public void setMsgSeqServer(double msgSeqServer) {
		this.msgSeqServer = msgSeqServer;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public long getCreatorUid() {
		return creatorUid;
	}

	public void setCreatorUid(long creatorUid) {
		this.creatorUid = creatorUid;
	}

	public int getToType() {
		return toType;
	}

	public void setToType(int toType) {
		this.toType = toType;
	}

	public long getToId() {
		return toId;
	}

	public void setToId(long toId) {
		this.toId = toId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String mMsgContent) {
		this.msgContent = mMsgContent;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageLocalUrl() {
		return imageLocalUrl;
	}

	public void setImageLocalUrl(String imageLocalUrl) {
		this.imageLocalUrl = imageLocalUrl;
	}

	public String getSoundLocalUrl() {
		return soundLocalUrl;
	}

	public void setSoundLocalUrl(String soundLocalUrl) {
		this.soundLocalUrl = soundLocalUrl;
	}
	
	public String getSoundPath() {
		// Uses the local file when its path is non-empty and FileUtils reports that it exists.
		// Otherwise it returns soundUrl, which may itself be null.
		if(!TextUtils.isEmpty(getSoundLocalUrl()) && FileUtils.exists(getSoundLocalUrl())){
			return getSoundLocalUrl();
		}
		return getSoundUrl();
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}

	public long getSoundLen() {
		return soundLen;
	}

	public void setSoundLen(long soundLen) {
		this.soundLen = soundLen;
	}

	public String getImageSize() {
		return imageSize;
	}

	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}

	public String getImageAddr() {
		return imageAddr;
	}

	public void setImageAddr(String imageAddr) {
		this.imageAddr = imageAddr;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getImageUploadId() {
		return imageUploadId;
	}

	public void setImageUploadId(String imageUploadId) {
		this.imageUploadId = imageUploadId;
	}

	public String getSoundUploadId() {
		return soundUploadId;
	}

	public void setSoundUploadId(String soundUploadId) {
		this.soundUploadId = soundUploadId;
	}

	public int getForward() {
		return forward;
	}

	public void setForward(int forward) {
		this.forward = forward;
	}

	public int getMsgState() {
		return msgState;
	}

	public void setMsgState(int msgState) {
		this.msgState = msgState;
	}

	public long getImgSeq() {
		return imgSeq;
	}

	public void setImgSeq(long imgSeq) {
		this.imgSeq = imgSeq;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public long getDisplayTime() {
		// A displayTime of 0 counts as unset. For example, createTime 1000 with displayTime 0
		// yields 1000, while any non-zero displayTime is returned as it is.
		return displayTime != 0 ? displayTime : createTime;
	}

	public void setDisplayTime(long displayTime) {
		this.displayTime = displayTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int isMsgDel() {
		return isMsgDel;
	}

	public void setMsgDel(int isMsgDel) {
		this.isMsgDel = isMsgDel;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
	
	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}
	
	public long getExtraTime() {
		return extraTime;
	}

	public void setExtraTime(long extraTime) {
		this.extraTime = extraTime;
	}


	/**
	 * Shared comparator instances, one per ordering, created once when the class loads.
	 */
	public static Comparator<JyMessage> sendTimeComparator = new MessageSendTimeComparator();
	public static Comparator<JyMessage> rankComparator = new MessageRankComparator();
	public static Comparator<JyMessage> orderComparator = new MessageOrderComparator();
	
	/**
	 * Writes each id followed by a comma, so [7, 9] becomes "7,9," with a trailing comma. A null
	 * or empty list yields "". setUserIdsFromString reads this form back, because String.split
	 * drops the trailing empty piece.
	 */
	public String getUserIdsText() {
		String users = "";
		
		if(userIds != null && !userIds.isEmpty()){
			StringBuilder builder = new StringBuilder();
			for(Long id : userIds){
				builder.append(id).append(",");
			}
			users = builder.toString();
		}
		
		return users;
	}
	
	/**
	 * Builds the card from msgContent once, and only when msgType is 12; for any other type it
	 * returns null. The cached card is not rebuilt if msgContent or msgType changes later.
	 */
	public CardMessage getCardMessage() {
		if(msgType == 12 && cardMessage == null){
			cardMessage = new CardMessage(msgContent);
		}
		return cardMessage;
	}
	
	/**
	 * Same lazy, cached pattern as getCardMessage, for msgType 15.
	 */
	public TransferNote getTopicMessage() {
		if(msgType == 15 && topicMessage == null){
			topicMessage = new TransferNote(msgContent);
		}
		return topicMessage;
	}
	
	/**
	 * Same lazy, cached pattern, for msgType 16.
	 */
	public TransferStatus getTransferStatus() {
		if(msgType == 16 && transferStatus == null){
			transferStatus = new TransferStatus(msgContent);
		}
		return transferStatus;
	}
	
	/**
	 * Same lazy, cached pattern, for msgType 17.
	 */
	public UserProfile getGiftMessage() {
		if(msgType == 17 && giftMessage == null){
			giftMessage = new UserProfile(msgContent);
		}
		return giftMessage;
	}
	
	/**
	 * Same pattern, for msgType 9. A value stored through setAlbumTag or read from a Parcel is
	 * returned whatever the type, and is never rebuilt.
	 */
	public JyAlbumTag getAlbumTag() {
		if(msgType == 9 && albumTag == null){
			albumTag = new JyAlbumTag(msgContent);
		}
		return albumTag;
	}
	
	public void setAlbumTag(JyAlbumTag albumTag) {
		this.albumTag = albumTag;
	}
	
	/**
	 * Same pattern, for msgType 11. A value from setChatVideo or a Parcel is returned whatever the
	 * type.
	 */
	public JyChatVideo getChatVideo() {
		if(msgType == 11 && chatVideo == null){
			chatVideo = new JyChatVideo(msgContent);
		}
		return chatVideo;
	}
	
	public void setChatVideo(JyChatVideo chatVideo) {
		this.chatVideo = chatVideo;
	}
	
	public String getTextExtra() {
		return textExtra;
	}
	
	public void setTextExtra(String textExtra) {
		this.textExtra = textExtra;
	}
	
	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Copies field by field through the setters. displayTime, extraTime, selected and the parsed
	 * payloads are not carried over, so the copy's getDisplayTime falls back to createTime and its
	 * payloads are reparsed from msgContent when asked for. userIds is assigned by reference, so
	 * both messages share one list.
	 */
	public JyMessage copy(){
		JyMessage message = new JyMessage();
		message.setMsgId(getMsgId());
		message.setCreatorUid(getCreatorUid());
		message.setImgSeq(getImgSeq());
		message.setBType(getBType());
		message.setCreateTime(getCreateTime());
		message.setImageUrl(getImageUrl());
		message.setImageLocalUrl(getImageLocalUrl());
		message.setLatitude(getLatitude());
		message.setLongitude(getLongitude());
		message.setMsgContent(getMsgContent());
		message.setMsgSeqLocal(getMsgSeqLocal());
		message.setMsgSeqServer(getMsgSeqServer());
		message.setMsgState(getMsgState());
		message.setMsgType(getMsgType());
		message.setSoundLen(getSoundLen());
		message.setSoundUploadId(getSoundUploadId());
		message.setSoundUrl(getSoundUrl());
		message.setSoundLocalUrl(getSoundLocalUrl());
		message.setToId(getToId());
		message.setToType(getToType());
		message.setForward(getForward());
		message.setImageAddr(getImageAddr());
		message.setImageSize(getImageSize());
		message.setImageUploadId(getImageUploadId());
		message.setGid(getGid());
		message.setUpdateTime(getUpdateTime());
		message.setIsRead(getIsRead());
		message.setMsgDel(isMsgDel());
		message.setSendState(getSendState());
		message.setReadState(getReadState());
		message.setUserIds(getUserIds());
		message.setTextExtra(getTextExtra());
		message.setExtraInfo(getExtraInfo());
		
		return message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(msgId);	
		dest.writeInt(msgType);
		dest.writeLong(msgSeqLocal);
		dest.writeDouble(msgSeqServer);
		dest.writeLong(creatorUid);
		dest.writeInt(toType);
		dest.writeLong(toId);
		dest.writeLong(gid);
		dest.writeLong(createTime);
		dest.writeLong(updateTime);
		dest.writeLong(displayTime);
		dest.writeString(msgContent);
		dest.writeString(imageUrl);
		dest.writeString(imageLocalUrl);
		dest.writeString(imageAddr);
		dest.writeString(imageSize);
		dest.writeString(soundUrl);
		dest.writeString(soundLocalUrl);
		dest.writeLong(soundLen);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(msgState);
		dest.writeLong(imgSeq);
		dest.writeInt(isMsgDel);
		dest.writeInt(isRead);
		dest.writeInt(bType);
		dest.writeInt(sendState);
		dest.writeInt(readState);
		dest.writeList(userIds);
		// JyAlbumTag and JyChatVideo must be Parcelable. A null value is written as null and read
		// back as null.
		dest.writeParcelable(albumTag, flags);
		dest.writeParcelable(chatVideo, flags);
		dest.writeString(textExtra);
		dest.writeString(extraInfo);
	}

	/**
	 * Also called by the Parcel constructor. It overwrites only the fields that writeToParcel
	 * writes, in the same order, and leaves all others as they were.
	 */
	public void readFromParcel(Parcel source) {
		msgId = source.readLong();		
		msgType = source.readInt();		
		msgSeqLocal = source.readLong();
		msgSeqServer = source.readDouble();
		creatorUid = source.readLong();
		toType = source.readInt();
		toId = source.readLong();
		gid = source.readLong();
		createTime = source.readLong();
		updateTime = source.readLong();
		displayTime = source.readLong();
		msgContent = source.readString();
		imageUrl = source.readString();
		imageLocalUrl = source.readString();
		imageAddr = source.readString();
		imageSize = source.readString();
		soundUrl = source.readString();
		soundLocalUrl = source.readString();
		soundLen = source.readLong();
		latitude = source.readDouble();
		longitude = source.readDouble();
		msgState = source.readInt();
		imgSeq = source.readLong();
		isMsgDel = source.readInt();
		isRead = source.readInt();
		bType = source.readInt();
		sendState = source.readInt();
		readState = source.readInt();
		// The Long elements are resolved through the system class loader, since Long is a platform
		// class.
		userIds = source.readArrayList(ClassLoader.getSystemClassLoader());
		albumTag = source.readParcelable(JyAlbumTag.class.getClassLoader());
		chatVideo = source.readParcelable(JyChatVideo.class.getClassLoader());
		textExtra = source.readString();
		extraInfo = source.readString();

	}
	
	/**
	 * Android's Parcelable contract requires this static CREATOR field to rebuild JyMessage
	 * objects from a Parcel.
	 */
	public static final Creator<JyMessage> CREATOR = new MessageCreator();
	
	public List<Long> getUserIds() {
		// Returns the live list, or null if none has been set.
		return userIds;
	}
	
	/**
	 * Empty or null text leaves userIds untouched rather than clearing it. Otherwise a fresh list
	 * replaces the old one. Parsing stops at the first empty piece and skips any piece that isn't
	 * a valid long, so "4,x,6" gives [4, 6] and "4,,6" gives [4].
	 */
	public void setUserIdsFromString(String userIdsText) {
		if (!TextUtils.isEmpty(userIdsText)) {
			userIds = new ArrayList<Long>();
			String[] array = userIdsText.split(",");
			for (String s : array) {
				if (TextUtils.isEmpty(s)) {
					break;
				} else {
					try {
						long id = Long.valueOf(s);
						userIds.add(id);
					} catch (NumberFormatException e) {
					}
				}
			}
		}
	}

	public void setUserIds(List<Long> userIds) {
		this.userIds = userIds;
	}
	

	public int getType() {
		return msgType;
	}

	/**
	 * The burn mode (sendState, "btype"): 3 burns after reading.
	 */
	public int getState() {
		return sendState;
	}

	/**
	 * Returns the same value as getState and getDataType under another name.
	 */
	public int getBurnReadType() {
		return sendState;
	}

	public int getDataType() {
		return sendState;
	}

	public String getContent() {
		return msgContent;
	}

	public long getSenderUid() {
		return creatorUid;
	}

	public boolean isGroupChat() {
		// True only when toType is 2; toType defaults to 1 when it is not set.
		return toType == 2;
	}

	public boolean isSystemMessage() {
		return isSpecialType();
	}

	public String getRemoteUrl() {
		return imageUrl;
	}

	public String getLocalPath() {
		return imageLocalUrl;
	}

	/**
	 * getLocalPath and getImageFileName both return imageLocalUrl.
	 */
	public String getImageFileName() {
		return imageLocalUrl;
	}

	/**
	 * The local file of a short video, kept where its upload path goes (extraInfo).
	 */
	public String getLocalVideoPath() {
		return extraInfo;
	}

	/**
	 * The local sequence, which names the message on this device.
	 */
	public long getMessageId() {
		return msgSeqLocal;
	}

	/**
	 * The conversation of the message, as the album and the image cache name it: gid, to_type,
	 * to_id and the creation time.
	 */
	public long getChatId() {
		return gid;
	}

	/**
	 * Nothing is computed in these aliases. getScale and getImageIndex return toType, getSourceId
	 * and getImageId return toId, and getSourceTime and getImageTime return createTime.
	 */
	public int getScale() {
		return toType;
	}

	public int getImageIndex() {
		return toType;
	}

	public long getSourceId() {
		return toId;
	}

	public long getImageId() {
		return toId;
	}

	public long getSourceTime() {
		return createTime;
	}

	public long getImageTime() {
		return createTime;
	}

	/**
	 * 0 for a video of the user's own, 1 for a forwarded one.
	 */
	public int getSourceType() {
		return forward;
	}

	/**
	 * These three delegate to the lazy getters above, so each returns null unless msgType matches
	 * the type that getter expects.
	 */
	public TransferStatus getNoticeMessage() {
		return getTransferStatus();
	}

	public UserProfile getNotification() {
		return getGiftMessage();
	}

	public TransferNote getLuckyInfo() {
		return getTopicMessage();
	}
}
