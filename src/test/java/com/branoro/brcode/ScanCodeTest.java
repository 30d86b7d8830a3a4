/*
 * Checks the code helpers without any screen: CodeUtils decoding QR codes drawn into bitmaps, and
 * ResultParser sorting scanned texts into result types. qr paints a matrix from the zxing library
 * into a bitmap pixel by pixel, and parse wraps a text in a bare Result so that only the text
 * decides the type.
 */
package com.branoro.brcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.branoro.brcode.activity.CodeUtils;
import com.branoro.brcode.result.AnalyzeCallback;
import com.branoro.brcode.result.MideaAddressBookParsedResult;
import com.branoro.brcode.result.MideaParsedResult;
import com.branoro.brcode.result.MideaWalletParsedResult;
import com.branoro.brcode.result.ParsedResult;
import com.branoro.brcode.result.ParsedResultType;
import com.branoro.brcode.result.ResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Codes found in pictures, and how scanned texts are told apart. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    /**
     * Each matrix module becomes one opaque black or white pixel, so the 200 by 200 image needs no
     * scaling.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    private static ParsedResult parse(String text) {
        // Raw bytes, points and format are all null, so the parser can go only by the text.
        return ResultParser.parseResult(new Result(text, null, null, null));
    }

    @Test
    public void codeInAPictureIsFoundByBothDecoders() throws Exception {
        Bitmap bitmap = qr("mc://ow?w_id=com.example.todo");
        String[] found = new String[1];
        // analyzeBitmap answers through the callback; found holds the text or the word failed, so
        // the assertion shows which path ran.
        CodeUtils.analyzeBitmap(bitmap, new AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, Result result) {
                found[0] = result.getText();
            }

            @Override
            public void onAnalyzeFailed() {
                found[0] = "failed";
            }
        });
        assertEquals("mc://ow?w_id=com.example.todo", found[0]);
        // The same bitmap also decodes through scanQRImageZbar, which returns the Result directly.
        assertEquals("mc://ow?w_id=com.example.todo", CodeUtils.scanQRImageZbar(bitmap).getText());
    }

    @Test
    public void blankPictureFails() {
        // A new 50 by 50 bitmap is all transparent and holds no code: scanQRImageZXing returns
        // null and analyzeBitmap takes its failure callback.
        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        assertNull(CodeUtils.scanQRImageZXing(blank));
        boolean[] failed = {false};
        CodeUtils.analyzeBitmap(blank, new AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, Result result) {
            }

            @Override
            public void onAnalyzeFailed() {
                failed[0] = true;
            }
        });
        // The flag is read right after the call, so the failure callback must run before
        // analyzeBitmap returns.
        assertTrue(failed[0]);
    }

    @Test
    public void businessCodesAreSiGe() {
        // A JSON with a type and a non-empty code is SIGE_JSON; links whose paths carry the two
        // endpoints shown here are SIGE_URL.
        assertEquals(ParsedResultType.SIGE_JSON, parse("{\"type\":\"visit\",\"code\":\"A1\"}").getType());
        assertEquals(ParsedResultType.SIGE_URL, parse("https://h.example/getVistCustInfoByLogId?id=3").getType());
        assertEquals(ParsedResultType.SIGE_URL, parse("https://h.example/qrInfoApi/service.json?type=express").getType());
        // a JSON with an empty code is no business code, and has no action either
        assertEquals(ParsedResultType.TEXT, parse("{\"type\":\"visit\",\"code\":\"\"}").getType());
    }

    @Test
    public void appCodesCarryTheirOptionAndParameters() {
        // In the app scheme the host is the option, and the query pairs form the value map, so
        // w_id reads the widget id.
        MideaParsedResult app = (MideaParsedResult) parse("mc://ow?w_id=com.example.todo&from=scan");
        assertEquals("ow", app.getOption());
        assertEquals("com.example.todo", app.getValue().get("w_id"));

        // The wallet code's host receipt maps to RECEIPT; values stay strings, so money reads as
        // the text 12.5.
        MideaWalletParsedResult wallet = (MideaWalletParsedResult) parse("mcwallet://receipt?action=pay&money=12.5&jid=u1");
        assertEquals(MideaWalletParsedResult.MideaWalletQRCodeType.RECEIPT, wallet.getMideaWalletQRCodeType());
        assertEquals("12.5", wallet.getValue().get("money"));
    }

    @Test
    public void jsonCodesAndLinks() {
        // A JSON with action, target and a param object gets its own JSON type, open_detail on
        // ServiceNumber with param as a string is MXP, a host and path counts as a URI, and plain
        // words are TEXT.
        assertEquals(ParsedResultType.MIDEA_JSON, parse("{\"action\":\"scan_login\",\"target\":\"x\",\"param\":{}}").getType());
        assertEquals(ParsedResultType.MXP, parse("{\"action\":\"open_detail\",\"target\":\"ServiceNumber\",\"param\":\"{}\"}").getType());
        assertEquals(ParsedResultType.URI, parse("www.example.org/a").getType());
        assertEquals(ParsedResultType.TEXT, parse("hello").getType());
    }

    @Test
    public void contactCardKeepsItsIdentify() {
        MideaAddressBookParsedResult card = (MideaAddressBookParsedResult) parse(
                "BEGIN:VCARD\nVERSION:3.0\nN:Li;Lei\nTEL:123456\nX-IDENTIFY:user#chat#u42\nEND:VCARD");
        // The X-IDENTIFY value is kept whole, not split at its # marks, and the TEL line fills the
        // phone numbers.
        assertEquals("user#chat#u42", card.getXIdentify());
        assertEquals("123456", card.getPhoneNumbers()[0]);
    }
}
