package anda.travel.passenger.client.message.body;

/**
 * 心跳包，没有内容
 */
public class HeartBeat {
}
