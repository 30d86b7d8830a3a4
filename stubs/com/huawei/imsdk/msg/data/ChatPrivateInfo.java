/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.msg.data;

import java.util.List;

public class ChatPrivateInfo {
    public List<String> PrivateAccounts;
    public String senderAccount;
}
