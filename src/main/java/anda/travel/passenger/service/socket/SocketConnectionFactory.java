/*
 * Builds a SocketConnection from a tcp URL, falling back to a configured address when the URL
 * carries none.
 */
package anda.travel.passenger.service.socket;

import anda.travel.passenger.R;

/**
 * 创建长连接。地址为空时取系统属性 socket.address，否则取字符串 socket_address（host:port）。
 */
public class SocketConnectionFactory {

    public static SocketConnection create(SocketService service, String url, String protocol) {
        if (!"tcp".equals(protocol)) {
            throw new IllegalArgumentException("不支持的协议：" + protocol);
        }
        String address = url.substring(url.indexOf("//") + 2);
        if (address.isEmpty()) {
            address = System.getProperty("socket.address", service.getString(R.string.socket_address));
        }
        int colon = address.lastIndexOf(':');
        return new SocketConnection(service, address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
    }
}
