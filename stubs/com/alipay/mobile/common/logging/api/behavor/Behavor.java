package com.alipay.mobile.common.logging.api.behavor;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for mPaaS's behaviour log record: the fields a behaviour log line carries. */
public class Behavor {
    private String seedID;
    private String behaviourPro;
    private String param1;
    private String param2;
    private String param3;
    private int loggerLevel;
    private final Map<String, String> extParams = new LinkedHashMap<>();

    public void setSeedID(String seedID) {
        this.seedID = seedID;
    }

    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    @Override
    public String toString() {
        return "Behavor{seedID=" + seedID + ", behaviourPro=" + behaviourPro + ", param1=" + param1 + ", param2="
                + param2 + ", param3=" + param3 + ", loggerLevel=" + loggerLevel + ", extParams=" + extParams + '}';
    }
}
