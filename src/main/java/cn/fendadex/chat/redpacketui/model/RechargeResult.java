package cn.fendadex.chat.redpacketui.model;

/**
 * 充值结果
 */
public class RechargeResult {
}
