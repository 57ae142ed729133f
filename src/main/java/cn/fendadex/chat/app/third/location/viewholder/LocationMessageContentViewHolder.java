package cn.fendadex.chat.app.third.location.viewholder;

/**
 * 位置消息的 ViewHolder
 */
public class LocationMessageContentViewHolder {
}
