/*
 * Turns error code strings returned by the server into Error constants and raises them as a
 * BizException. A static table matches HTTP statuses, nine-digit result codes and single-digit
 * contact results; each constructor looks the code up and passes the constant, and optionally a
 * message, to BizException.
 */
package com.huawei.hwmbiz.exception;

import java.util.HashMap;

/**
 * 服务器异常抛出
 */
public class ServerException extends BizException {

    /**
     * Filled once through double-brace initialization; lookups match the exact string, so "0" and
     * "000000000" are separate keys that both give Contact_COMMON_OK.
     */
    private static HashMap<String, Error> errorHashMap = new HashMap<String, Error>() {
        {
            put("200", Error.Contact_HTTP_Error200);
            put("204", Error.Contact_HTTP_Error204);
            put("304", Error.Contact_HTTP_Error304);
            put("400", Error.Contact_HTTP_Error400);
            put("401", Error.Contact_HTTP_Error401);
            put("403", Error.Contact_HTTP_Error403);
            put("404", Error.Contact_HTTP_Error404);
            put("413", Error.Contact_HTTP_Error413);
            put("500", Error.Contact_HTTP_Error500);
            put("000000000", Error.Contact_COMMON_OK);
            put("000000001", Error.Contact_COMMON_Failed);
            put("000000002", Error.Contact_COMMON_InternalError);
            put("000000003", Error.Contact_COMMON_IllegalArgument);
            put("000000004", Error.Contact_COMMON_IllegalAccess);
            put("201090001", Error.Contact_COMMON_DuplicateName);
            put("201090003", Error.Contact_COMMON_NameInUsed);
            put("0", Error.Contact_COMMON_OK);
            put("1", Error.Contact_CONTACT_NoChange);
            put("2", Error.Contact_CONTACT_NotExisted);
            put("3", Error.Contact_CONTACT_NoPermission);
            put("202040001", Error.Contact_HEADPORTRAIT_NotExisted);
            put("202040002", Error.Contact_HEADPORTRAIT_InvalidType);
            put("202040003", Error.Contact_HEADPORTRAIT_InvalidSize);
            put("202040004", Error.Contact_HEADPORTRAIT_InvalidBody);
        }
    };

    /**
     * An unlisted code such as "502", or null, makes the lookup return null, and that null reaches
     * BizException.
     */
    public ServerException(String code) {
        super(errorHashMap.get(code));
    }

    public ServerException(String code, String message) {
        super(errorHashMap.get(code), message);
    }

}
