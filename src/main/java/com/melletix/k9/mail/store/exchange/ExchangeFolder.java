package com.melletix.k9.mail.store.exchange;

import android.text.TextUtils;

import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.FetchProfile;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.Folder;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessageRetrievalListener;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Part;
import com.melletix.k9.mail.filter.EOLConvertingOutputStream;
import com.melletix.k9.mail.internet.MessageExtractor;
import com.melletix.k9.mail.internet.MimeHeader;
import com.melletix.k9.mail.internet.MimeUtility;
import com.melletix.k9.mail.store.exchange.model.ExAttachment;
import com.melletix.k9.mail.store.exchange.model.ExMessage;
import com.melletix.k9.mail.store.exchange.request.SearchMessageRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * mimic exchange folder
 * 
 * */
public class ExchangeFolder extends Folder<ExchangeMessage> {
    private ExchangeStore     store;
    private boolean           mIsOpen           = false;
    private String            mFolderId;
    private String            mName;
    private String            mFolderUrl;
    private int               mMessageCount     = 0;
    private int               mUnreadMessageCount =0 ;
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final String MIN_DATE = "1946-04-12 00:00:00";

    public ExchangeFolder( ExchangeStore store,String name){
        this.store = store;
        this.mName = name;

        // folder names carry the server folder id after the "\u0005@" separator
        if(!TextUtils.isEmpty(name) && name.contains("\u0005@")){
            mFolderId = name.split("\u0005@")[1];
        }
    }
    
    public ExchangeStore getStore(){
        return this.store;
    }

    public void setFolderUrl(String mFolderUrl) {
        this.mFolderUrl = mFolderUrl;
    }

    public void setFolderId( String mFolderId){
        this.mFolderId = mFolderId;
    }

    public String getFolderId(){
        return mFolderId;
    }


    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void open( int mode) throws MessagingException {
        store.getHttpClient();
        mIsOpen = true;
    }

    @Override
    public void close() {
        mMessageCount =0;
        mUnreadMessageCount =0 ;
        mIsOpen = false ;
    }

    @Override
    public boolean isOpen()
    {
        return mIsOpen ;
    }

    @Override
    public boolean create( FolderType type)
            throws MessagingException
    {
        return true ;
    }

    /**
     * remote folder always exists
     */
    @Override
    public boolean exists() throws MessagingException {
        return true;
    }

    @Override
    public int getMessageCount() throws MessagingException {
        open(0);
        try{
            RequestBody body = this.store.getFolderBody(mFolderId);
            String response = store.sendRequest( mFolderUrl+"API/Email/getFolder","POST",body,null,true);
            JSONObject folderJson = new JSONObject(response);
            mMessageCount = folderJson.getInt("totalCount");
            mUnreadMessageCount = folderJson.getInt("unreadCount");
        }catch( Exception e){
            throw new MessagingException("getMessageCount error",e);
        }

        return mMessageCount;
    }

    @Override
    public int getFlaggedMessageCount() throws MessagingException {
        return -1;
    }

    @Override
    public int getUnreadMessageCount() throws MessagingException {
        this.getMessageCount();//get  mUnreadMessageCount;
        return mUnreadMessageCount;
    }


    @Override
    public ExchangeMessage getMessage( String uid) throws MessagingException {
        return new ExchangeMessage( uid ,this);
    }

    @Override
    public String getUidFromMessageId(Message message) throws MessagingException {
        return null;
    }

    @Override
    public List<ExchangeMessage> getMessages(int start, int end, Date earliestDate, MessageRetrievalListener<ExchangeMessage> listener)
            throws MessagingException
    {
        List<ExchangeMessage> messages = new ArrayList<ExchangeMessage>();

        final int mailboxSize = mMessageCount;

        final int offset = mailboxSize - end;
        final int limit = end - start + offset;

        if (offset < 0 || limit < 0 || limit < offset) {
            throw new MessagingException(String.format(Locale.US, "Invalid message set %d %d", offset, limit));
        }
        //only first-time need go offset=0,limit=10
        final int pageSize = ( offset == 0 && limit < 10) ? 10:limit ;
        SearchMessageRequest request = SearchMessageRequest.newBuilder()
                .setFolderId(mFolderId).setPageSize(pageSize-offset)
                .setOffset(offset)
                .setStart(MIN_DATE)
                .setEnd(FORMAT.format(new Date()))
                .build();
        return this.doSearch(request,messages,listener);

    }

    private List<ExchangeMessage> doSearch( SearchMessageRequest request, List<ExchangeMessage> messages  ,MessageRetrievalListener<ExchangeMessage> listener) throws MessagingException{

        RequestBody body = store.getSearchMessagesBody(request);
        String response = store.sendRequest( mFolderUrl+"API/Email/searchMessage","POST",body,null,true);
        Type listType = new TypeToken<List<ExMessage>>() {}.getType();
        Gson gson = new Gson();
        List<ExMessage> container = gson.fromJson(response,listType);
        ArrayList<String> idList = new ArrayList<String>();
        for( ExMessage item: container){
            idList.add(item.getItemId());
        }
        String[] uids = idList.toArray(new String[]{});
        final int messageCount = uids.length;
        for (int messageIndex = 0; messageIndex < messageCount; messageIndex++) {
            String id = uids[messageIndex];
            if (listener != null) {
                listener.messageStarted(id, messageIndex, messageCount);
            }
            ExchangeMessage message = new ExchangeMessage(id, this);
            try {
                ExMessage item = container.get(messageIndex);
                message.setFlagInternal(Flag.SEEN, item.getIsRead() == 1);
                message.setFlagInternal(Flag.FLAGGED, item.getFlag() == 1);
                message.parse(item);
            }catch ( NullPointerException e){
                // keep the message even if the server item is incomplete
            }
            messages.add(message);
            if (listener != null) {
                listener.messageFinished(message, messageIndex, messageCount);
            }
        }
        return messages;

    }



    @Override
    public Map<String, String> appendMessages(List<? extends Message> messages) throws MessagingException {
        this.appendExchangeMessages(messages);
        return null;
    }

    public List<? extends Message> appendExchangeMessages(List<? extends Message> messages) throws MessagingException {
        List<ExchangeMessage> exchangeMessages = new ArrayList<ExchangeMessage>(messages.size());
        for (Message message : messages) {
            try {
                open(0);
                String[] headers = message.getHeader("In-Reply-To");
                final Address[] to= message.getRecipients(Message.RecipientType.TO);
                final Address[] cc=message.getRecipients(Message.RecipientType.CC);
                final Address[] bcc=message.getRecipients(Message.RecipientType.BCC);

                if( headers.length > 0){
                    String[] replyTypes = message.getHeader("Reply_Type");
                    if( TextUtils.equals(replyTypes[0], MimeHeader.ReplyType.FORWARD.toString()) ){

                        RequestBody body = store.getForwardMailBody( headers[0], message.getServerExtra(),
                                this.addressArrayToString(to),
                                this.addressArrayToString( cc),
                                this.addressArrayToString( bcc));
                        store.sendRequest( mFolderUrl+"API/Email/forwardMail","POST",body,null,true);
                    }
                    else{
                        RequestBody  body = store.getReplyMailBody( headers[0], message.getServerExtra(),
                                TextUtils.equals( replyTypes[0], MimeHeader.ReplyType.REPLY_ALL.toString()));
                        store.sendRequest( mFolderUrl+"API/Email/replyMail","POST",body,null,true);
                    }
                }else{

                    List<ExAttachment> attachments = null ;
                    List<Part> views = new ArrayList<Part>();
                    MessageExtractor.findViewablesAndAttachments(message,null,views);
                    if( views.size() > 0){
                        attachments = new ArrayList<ExAttachment>( views.size());

                        for( int i=0; i<views.size(); i++){
                            Part part = views.get(i);
                            ExAttachment attachment = new ExAttachment();
                            String contentType = MimeUtility.unfoldAndDecode(part.getContentType());
                            String name = MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(part.getDisposition()), "filename");
                            if (name == null) {
                                name = MimeUtility.getHeaderParameter(contentType, "name");
                            }
                            if (name == null) {
                                name = "unknownFileName";
                            }
                            attachment.setName( name);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            EOLConvertingOutputStream out2 = new EOLConvertingOutputStream(new BufferedOutputStream(out, 1024));
                            part.getBody().writeTo( out2 );
                            out2.flush();
                            String s = out.toString();
                            attachment.setContent(s);
                            attachments.add(attachment);
                        }

                    }

                    RequestBody body = store.getSendMessageBody( message.getSubject(),message.getServerExtra(),
                            attachments,
                            this.addressArrayToString(to),
                            this.addressArrayToString( cc),
                            this.addressArrayToString( bcc) );
                    String url = message.getFolder().getName().startsWith( "Drafts") ? "API/Email/saveMail":"API/Email/sendMail";
                    store.sendRequest( mFolderUrl+url,"POST",body,null,true);

                    exchangeMessages.add(new ExchangeMessage(message.getUid(), this));
                }
            }catch ( Exception e){
                // A request that failed with an I/O error (no connection, a timeout, an error
                // status) is not permanent, so a message being sent stays in the outbox.
                throw new MessagingException("Unable to append",!(e.getCause() instanceof IOException),e);
            }
        }
        return exchangeMessages;
    }

    @Override
    public List<ExchangeMessage> search(final String query, Folder.SearchCondition condition, Set<Flag> requiredFlags, Set<Flag> forbiddenFlags)
            throws MessagingException {
        List<ExchangeMessage> messages = new ArrayList<ExchangeMessage>();
        SearchMessageRequest.Builder builder = SearchMessageRequest.newBuilder()
                .setFolderId(mFolderId).setPageSize(20)
                .setStart(MIN_DATE)
                .setEnd(FORMAT.format(new Date()));;
        if( requiredFlags != null){
            for( Flag flag: requiredFlags){
                switch( flag){
                    case SEEN:
                        builder.setIsRead(1);
                        break;
                    case FLAGGED:
                        builder.setFlag(1);
                        break;
                }
            }
        }
        if( !TextUtils.isEmpty(query)){
            switch ( condition){
                case TEXT:
                    builder.setBody(query);
                    break;
                case SUBJECT:
                    builder.setSubject( query);
                    break;
                case FROM:
                    builder.setSender( query);
                    break;
                case TO:
                    builder.setToRecipients( query);
                    break;
                default:
                    builder.setBody( query);
                    break;
            }
        }
        return this.doSearch( builder.build(),messages,null);
    }

    private String addressArrayToString(Address[] addresses){
        if(addresses != null && addresses.length != 0 ){
            StringBuilder builder = new StringBuilder();
            for( Address address:addresses){
                String a = address.getAddress();
                builder.append(a).append(";");
            }
            if( builder.length() > 0){
                builder.deleteCharAt( builder.length() - 1 );
            }
            return builder.toString();
        }
        return null ;
    }


    @Override
    public void setFlags( Set<Flag> flags, boolean value) throws MessagingException {

    }

    private void markServerMessagesReadOrFlagged( String[] uid , Flag flag,boolean set)throws MessagingException{

        RequestBody body;
        String url = mFolderUrl;
        if( flag == Flag.SEEN){
            url += "API/Email/setReadMarks";
            body = store.getMarkMessagesReadBody(uid,set);
        }else{
            url += "API/Email/setFlags";
            body = store.getMarkMessagesFlaggedBody( uid,set);
        }

        store.sendRequest( url,"POST",body,null,true);
    }

    private void deleteMessages( String[] uid)throws MessagingException{
        RequestBody body = store.getDeleteMessageBody(uid);
        String url = mFolderUrl+"API/Email/deleteMessages";
        store.sendRequest( url,"POST",body,null,true);
    }

    @Override
    public void setFlags(List<? extends Message> messages, Set<Flag> flags, boolean value) throws MessagingException {
        String[] emailIds = new String[ messages.size()];
        int m_size = messages.size();
        for( int i=0; i< m_size; i++){
            emailIds[i] = messages.get(i).getUid();
        }

        for( Flag flag: flags){
            if( flag == Flag.SEEN|| flag == Flag.FLAGGED){
                markServerMessagesReadOrFlagged( emailIds,flag,value);
            }
            else if( flag == Flag.DELETED){
                this.deleteMessages( emailIds);;
            }
        }
    }

    @Override
    public void fetch(List<ExchangeMessage> messages, FetchProfile fetchProfile, MessageRetrievalListener<ExchangeMessage> listener) throws MessagingException {
        if( messages == null || messages.isEmpty()) return ;
        int m_size =  messages.size();
        for( int i=0; i< m_size; i++){
            ExchangeMessage message = messages.get(i);
            if( fetchProfile.contains(FetchProfile.Item.BODY_SANE) || fetchProfile.contains(FetchProfile.Item.BODY)){
                Gson gson = new Gson();
                if( listener != null){
                    listener.messageStarted(message.getUid(),i,m_size);
                }
                RequestBody body = store.getFetchMessageBody( message.getUid());
                String url = mFolderUrl+"API/Email/getMessage";
                String response = store.sendRequest( url,"POST",body,null,true);
                message.parse(gson.fromJson(response,ExMessage.class));
            }
            if( listener != null){
                listener.messageFinished( message, i,m_size);
            }
        }
    }


    @Override
    public void fetchPart( Message message, Part part, MessageRetrievalListener<Message> listener) throws MessagingException {
        open(0);

        String  disposition = MimeUtility.unfoldAndDecode(part.getDisposition());
        String name = MimeUtility.getHeaderParameter(disposition, "filename");
        long size = 0;
        String sizeParam = MimeUtility.getHeaderParameter(disposition, "size");
        if (sizeParam != null) {
            try {
                size = Integer.parseInt(sizeParam);
            } catch (NumberFormatException e) {
                size = 0;
            }
        }

        ExAttachment attachment = new ExAttachment();
        attachment.setName(name);
        attachment.setSize( size );
        attachment.setLink( part.getServerExtra());
        part.setBody(new ExAttachmentBody( store, attachment,false));
    }

    @Override
    public Map<String, String> copyMessages(List<? extends Message> messages, Folder folder) throws MessagingException {
        this.moveOrCopyMessages( messages,folder.getName(),false);
        return super.copyMessages(messages, folder);
    }

    @Override
    public Map<String, String> moveMessages(List<? extends Message> messages, Folder folder) throws MessagingException {
        this.moveOrCopyMessages(messages, folder.getName(),true);
        return super.moveMessages(messages, folder);
    }

    @Override
    public void delete(List<? extends Message> messages, String trashFolderName) throws MessagingException {
        try{
            this.moveOrCopyMessages( messages, trashFolderName,true);
        }catch( MessagingException e){
            e.setPermanentFailure(true);
            throw e ;
        }

    }

    @Override
    public void delete( boolean recurse) throws MessagingException {
        throw new Error("ExchangeFolder.delete() not implemeneted");
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean equals(Object o) {
        if( o instanceof  ExchangeFolder){
            return ((ExchangeFolder)o).mName.equals( mName);
        }
        return super.equals(o);
    }

    @Override
    public boolean areMoreMessagesAvailable(int indexOfOldestMessage, Date earliestDate) throws IOException, MessagingException {
        return indexOfOldestMessage > 1 ;
    }

    private void moveOrCopyMessages( List<? extends Message> messages,String folderName,boolean move) throws MessagingException{
        String[] uid = new String[ messages.size()];

        int m_size = messages.size();
        for( int i=0; i< m_size; i++){
            uid[i] = messages.get(i).getUid();
        }
        ExchangeFolder folder = store.getFolder( folderName);
        RequestBody body = store.getMoveOrCopyMessagesBody( uid, folder.getFolderId());
        String url = mFolderUrl + ( move ?"API/Email/moveMessages":"API/Email/copyMessages" );
        store.sendRequest( url,"POST",body,null,true);
    }

}
