package com.melletix.k9.mail.internet;

import com.melletix.k9.mail.Body;
import com.melletix.k9.mail.Part;

import java.util.List;

public class MessageExtractor {
    /**
     * Sorts the leaves of a part into text that can be shown and parts that are attachments.
     * Either list may be null when the caller does not want it.
     */
    public static void findViewablesAndAttachments(Part part, List<Part> outputViewableParts,
                                                   List<Part> outputNonViewableParts) {
        Body body = part.getBody();
        if (body instanceof MimeMultipart) {
            for (Part child : ((MimeMultipart) body).getBodyParts()) {
                findViewablesAndAttachments(child, outputViewableParts, outputNonViewableParts);
            }
            return;
        }
        String disposition = part.getDisposition();
        boolean attachment = disposition != null && disposition.toLowerCase().startsWith("attachment");
        String type = part.getContentType() == null ? "" : part.getContentType().toLowerCase();
        if (!attachment && type.startsWith("text/")) {
            if (outputViewableParts != null) {
                outputViewableParts.add(part);
            }
        } else if (outputNonViewableParts != null) {
            outputNonViewableParts.add(part);
        }
    }
}
