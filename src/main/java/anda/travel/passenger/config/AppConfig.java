package anda.travel.passenger.config;

/**
 * 应用配置
 */
public class AppConfig {
    // 长连接报文中的应用id
    public static final String appId = "passenger";
}
