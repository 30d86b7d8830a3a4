/*
 * Works out who a reply and a reply-all go to, from a message's reply-to, from, to and cc
 * addresses. Addresses are compared with the account's email without regard to case. Reply-all
 * starts from the plain reply's list, then adds the other to and cc recipients, leaving out the
 * user's own address and any address already taken.
 */
package com.drarezo.mail.helper;

import android.text.TextUtils;

import com.drarezo.mail.Account;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Who a reply goes to.
 */
public class ReplyToParser {

    public static class ReplyToAddresses {
        public final Address[] to;
        public final Address[] cc;

        /**
         * The lists are copied into new arrays, so later changes to the lists do not reach the
         * result.
         */
        ReplyToAddresses(List<Address> to, List<Address> cc) {
            this.to = to.toArray(new Address[0]);
            this.cc = cc.toArray(new Address[0]);
        }
    }

    private static boolean isOwn(Address address, Account account) {
        return TextUtils.equals(address.getAddress() == null ? null : address.getAddress().toLowerCase(),
                account.getEmail() == null ? null : account.getEmail().toLowerCase());
    }

    /** The reply-to addresses, else the sender; for a message the user sent, its recipients. */
    public ReplyToAddresses getRecipientsToReplyTo(Message message, Account account) {
        Address[] candidates = message.getReplyTo().length > 0 ? message.getReplyTo() : message.getFrom();
        if (candidates.length > 0 && isOwn(candidates[0], account)) {
            candidates = message.getRecipients(Message.RecipientType.TO);
        }
        return new ReplyToAddresses(new ArrayList<>(Arrays.asList(candidates)), new ArrayList<>());
    }

    /** The sender and the other recipients, the user left out; cc stays cc. */
    public ReplyToAddresses getRecipientsToReplyAllTo(Message message, Account account) {
        List<Address> to = new ArrayList<>();
        List<Address> cc = new ArrayList<>();
        for (Address a : getRecipientsToReplyTo(message, account).to) {
            // Each step checks the lists already built, so an address appears once, and a cc
            // recipient already in to is not repeated in cc.
            if (!to.contains(a)) {
                to.add(a);
            }
        }
        for (Address a : message.getRecipients(Message.RecipientType.TO)) {
            if (!isOwn(a, account) && !to.contains(a)) {
                to.add(a);
            }
        }
        for (Address a : message.getRecipients(Message.RecipientType.CC)) {
            if (!isOwn(a, account) && !to.contains(a) && !cc.contains(a)) {
                cc.add(a);
            }
        }
        return new ReplyToAddresses(to, cc);
    }
}
