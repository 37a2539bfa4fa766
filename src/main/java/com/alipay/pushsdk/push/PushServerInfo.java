/*
 * Tracks which push gateway address to connect to and rotates through a comma-separated list when
 * connections keep failing. All state lives in PushPreferences under three keys:
 * CONNECT_SERVER_LIST (the configured list), CONNECT_SERVER_INFO (the current server) and
 * CONNECT_SERVER_CNT (its failed-attempt count, stored as a decimal string). Connection code is
 * expected to call getServerInfo to pick a server, then incFailedCnt or resetFailedCnt with that
 * same address. Once the count reaches the limit, the next getServerInfo moves on to the next list
 * entry. Past the end of the list, or for an address not in it, the host and port from manifest
 * metadata are used.
 */
package com.alipay.pushsdk.push;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.pushsdk.util.PushPreferences;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Server Config Info
 *
 */
public class PushServerInfo {
    /**
     * getServerInfo switches servers once the stored failed count is at or above this value, so
     * the fourth lookup after three failures gets a new server.
     */
    public static final int MAX_SERVER_TRY_CONN = 3;
    
    private static final String LOGTAG = LogUtil.makeLogTag(PushServerInfo.class);
    private static String SERVER_LIST_SEPERATER = ",";

    private Context mContext;

    public PushServerInfo(Context context) {
        mContext = context;
    }

    /**
     * inc failed tried connect count of the server, it will be invoked once connection is failed
     * @param server server address
     */
    public void incFailedCnt(String server) {
        PushPreferences pushPrefs = PushPreferences.getInstance(mContext);
        String curServer = pushPrefs.getString("CONNECT_SERVER_INFO");
        String scnt = pushPrefs.getString("CONNECT_SERVER_CNT");

        LogUtil.d(LOGTAG, "incFailedCnt usedServer=" + server
                + ", curServer=" + curServer
                + ", serverCnt=" + scnt);
        
        // A failure reported for an address other than the stored current server is ignored, so a
        // stale connection cannot advance the new server's count; with no stored server the count
        // still increments.
        if (curServer != null && !curServer.equalsIgnoreCase(server)) {
            LogUtil.d(LOGTAG, "incFailedCnt diff server!");
            return;
        }

        // A missing or empty stored count counts as zero, so the first failure stores "1".
        int count = 1;
        if (scnt != null && scnt.length() > 0) {
            int localCnt = Integer.valueOf(scnt);
            count = localCnt + 1;
        }

        LogUtil.d(LOGTAG, "incFailedCnt count=" + count);
        pushPrefs.putString("CONNECT_SERVER_CNT", String.valueOf(count));
    }

    /**
     * reset failed tried connect count of the server, it will be invoked once connection is success
     * @param server server address
     */
    public void resetFailedCnt(String server) {
        PushPreferences pushPrefs = PushPreferences.getInstance(mContext);
        String curServer = pushPrefs.getString("CONNECT_SERVER_INFO");

        // A successful address that differs from the stored one becomes the current server; when
        // nothing is stored yet, only the count is reset.
        if (curServer != null && !curServer.equalsIgnoreCase(server)) {
            LogUtil.d(LOGTAG, "resetFailedCnt curServer=" + curServer 
                    + ", server=" + server);
            pushPrefs.putString("CONNECT_SERVER_INFO", server);
        }

        LogUtil.d(LOGTAG, "resetFailedCnt count will be reset");
        pushPrefs.putString("CONNECT_SERVER_CNT", "0");
    }

    /**
     * set the server-config-list getted from server
     * @param list comma separated server list
     */
    public void setCfgServerList(String list) {
        // Null or empty lists are ignored so the previous list stays usable. Clearing the current
        // server makes the next getServerInfo start from index 0 of the new list.
        if (list != null && list.length() > 0) {
            PushPreferences pushPrefs = PushPreferences.getInstance(mContext);
            pushPrefs.putString("CONNECT_SERVER_LIST", list);
            //just start from first
            cleanTryServer();
        }
    }
    
    private void cleanTryServer() {
        PushPreferences pushPrefs = PushPreferences.getInstance(mContext);
        pushPrefs.putString("CONNECT_SERVER_INFO", "");
        pushPrefs.putString("CONNECT_SERVER_CNT", "0");
    }

    /**
     * get the tried-connect-count of server
     * @param server server info, if the info is different with last time, connect count will be resetted to 0
     * @return failed tried connect count
     */
    public int getFailedCnt(String server) {
        PushPreferences pushPrefs = PushPreferences.getInstance(mContext);
        String curServer = pushPrefs.getString("CONNECT_SERVER_INFO");

        LogUtil.d(LOGTAG, "getFailedCnt curServer=" + curServer
                + ", server=" + server);

        int count = 0;
        
        // A server other than the stored current one has no recorded failures, so it reports 0
        // without touching storage.
        if (curServer == null || !curServer.equalsIgnoreCase(server)) {
            count = 0;
        } else {
            String scnt = pushPrefs.getString("CONNECT_SERVER_CNT");
            if (scnt != null && scnt.length() > 0) {
                count = Integer.valueOf(scnt);
            } else {
                //recnt, reset to 0
                resetFailedCnt(server);
            }
        }
        
        LogUtil.d(LOGTAG, "getFailedCnt count=" + count);
        return count;
    }

    public boolean isDefaultServer(String server) {
        return (getDefaultServer().equalsIgnoreCase(server));
    }
    
    /**
     * Builds "host:port" from the rome.push.gw and rome.push.port metadata; isDefaultServer
     * compares against this string ignoring case.
     */
    private String getDefaultServer() {
        String rslt = PushUtil.getMetaData(mContext, "rome.push.gw") 
                + ":" + PushUtil.getMetaData(mContext, "rome.push.port");
        LogUtil.d("getDefaultServer is:" + rslt);
        return rslt;
    }

    //return internal or default server
    private String getServerByIndex(int index) {
        PushPreferences pushPrefs = PushPreferences.getInstance(mContext);
        String serverList = pushPrefs.getString("CONNECT_SERVER_LIST");
        String rslt = "";
        
        if (serverList != null) {
            int serverLen = serverList.length();
            LogUtil.d(LOGTAG, "getServerByIndex serverLen=" + serverLen
                    + ", serverList=" + serverList);
            if (serverList != null && serverLen > 0) {
                String[] servers = serverList.split(SERVER_LIST_SEPERATER);
                // Indexes past the end fall back to the default server; for example, list
                // "a:1,b:2" with index 2 gives the metadata server. Entries are not trimmed, and
                // shown callers only pass indexes of 0 or more.
                if (index < servers.length) {
                    rslt = servers[index];
                } else {
                    rslt = getDefaultServer();
                }
            }
        } else {
          LogUtil.d(LOGTAG, "getServerByIndex serverList is null.");
        }
        
        LogUtil.d(LOGTAG, "getServerByIndex index=" + index + ", server=" + rslt);
        
        return rslt;
    }
    
    private int getIndexByServer(String server) {
        // Returns -1 for an empty server, a missing or empty list, or no case-insensitive match;
        // otherwise the first matching position.
        if (server == null || server.length() == 0) return -1;

        PushPreferences pushPrefs = PushPreferences.getInstance(mContext);
        String serverList = pushPrefs.getString("CONNECT_SERVER_LIST");
        
        LogUtil.d(LOGTAG, "getIndexByServer serverList=" + serverList);
        
        int rslt = -1;
        
        if (serverList != null) {
            int serverLen = serverList.length();
            if (serverLen > 0) {
                String[] servers = serverList.split(SERVER_LIST_SEPERATER);
                LogUtil.d(LOGTAG, "getIndexByServer serverList.len=" + servers.length);
                
                for (int i=0; i<servers.length; i++) {
                    if (server.equalsIgnoreCase(servers[i])) {
                        rslt = i;
                        break;
                    }
                }
            }
        }
        
        LogUtil.d(LOGTAG, "getIndexByServer server=" + server + ", index=" + rslt);
        
        return rslt;
    }
    
    /**
     * go to next server from the cur server, it will be invoked once connect failed beyond the max-try-counts
     */
    public void toNextServer() {
        String curServer = getServerInfo();
        // Nothing after the default server can be chosen, and an empty result means no list
        // exists, so both leave storage as is.
        if (curServer.length() == 0 || isDefaultServer(curServer)) {
            LogUtil.d(LOGTAG, "toNextServer return directly.");
        } else {
            int curIndex = getIndexByServer(curServer);
            // An address missing from the list gives index -1, so rotation restarts at entry 0.
            // resetFailedCnt then stores the next server as current with a zero count.
            String nextServer = getServerByIndex(curIndex+1);
            LogUtil.d(LOGTAG, "toNextServer nextServer=" + nextServer);
            resetFailedCnt(nextServer);
        }
    }

    /**
     * return the server info, it will get from local storage if succ_conn_server is not null,
     * else will get from default meta-daa
     * @return the server to connect to
     */
    public String getServerInfo() {
        PushPreferences pushPrefs = PushPreferences.getInstance(mContext);
        String curServer = pushPrefs.getString("CONNECT_SERVER_INFO");
            
        LogUtil.d(LOGTAG, "getServerInfo curServer=" + curServer);

        // No current server yet, as after setCfgServerList, so the first list entry is adopted and
        // its count starts at 0.
        if (curServer == null || curServer.length() == 0) {
            int curIndex = 0;
            LogUtil.d(LOGTAG, "getServerInfo index=" + curIndex);

            String target = getServerByIndex(curIndex);
            LogUtil.d(LOGTAG, "getServerInfo by index target=" + target);
            // Returns an empty string when no list is stored, without writing anything.
            if (TextUtils.isEmpty(target)) {
                return "";
            }
            pushPrefs.putString("CONNECT_SERVER_INFO", target);
            curServer = target;
            resetFailedCnt(curServer);
        }
        
        int count = getFailedCnt(curServer);

        // Rotation example: list "a,b", current "b" with count 3 gives index 1, and
        // getServerByIndex(2) returns the default server. If the current server is the default and
        // has 3 failures, index is -1, so the default is chosen again with its count reset to 0.
        if (count >= MAX_SERVER_TRY_CONN) {
            LogUtil.d(LOGTAG, "getServerInfo count(" + count + ") beyond MAX_SERVER_TRY_CONN!");
            
            String target = "";
            int index = getIndexByServer(curServer);
            if (index == -1) {
                LogUtil.d("getServerInfo curIndex = -1 use default");
                target = getDefaultServer();
            } else {
                String serverList = pushPrefs.getString("CONNECT_SERVER_LIST");
                if (serverList != null && serverList.length() > 0) {
                    int curIndex = index + 1;
                    target = getServerByIndex(curIndex);
                } else {
                    //default
                    target = getDefaultServer();
                }
            }
            
            // Storing the target and resetting its count gives the new server a full set of
            // attempts before it is rotated out.
            pushPrefs.putString("CONNECT_SERVER_INFO", target);
            curServer = target;
            resetFailedCnt(curServer);
        }
        
        LogUtil.d(LOGTAG, "getServerInfo target=" + curServer);

        return curServer;
    }
}
