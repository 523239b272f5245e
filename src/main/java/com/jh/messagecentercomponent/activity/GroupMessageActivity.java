/*
 * Shows the messages of one business group for the logged-in user, loaded from the local message
 * database for the group passed in the intent. Tapping a message marks its red point read and
 * posts a click event for another component to handle. A long press opens a dialog to pin, unpin
 * or delete it, and each change is written to the database. Results go back to the message center
 * as MessageCenterRefreshEvent posts on delete and on back. While open it listens on
 * EventControler for new messages with known codes and for group-exit notices.
 */
package com.jh.messagecentercomponent.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponent.adapter.GroupMessageAdapter;
import com.jh.messagecentercomponent.database.BusinessGroupRedPointDBHelper;
import com.jh.messagecentercomponent.database.BusinessMessageDBHelper;
import com.jh.messagecentercomponent.event.MessageCenterRefreshEvent;
import com.jh.messagecentercomponent.model.BusinessGroupMessageDTO;
import com.jh.messagecentercomponent.model.BusinessGroupRedPointDTO;
import com.jh.messagecentercomponent.utils.FaceConversionUtil;
import com.jh.messagecentercomponent.utils.MCGlobalVariable;
import com.jh.messagecentercomponentinterface.event.BusinessMessageClickEvent;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.publiccomtactinterface.event.NotifyExitGruoupEvent;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GroupMessageActivity extends BaseCollectActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private GroupMessageAdapter adapter;
    /**
     * The pin/delete dialog, built once in initAlert and reused for every long press.
     */
    private Dialog builder;
    private BusinessGroupMessageDTO groupMessageDTO;
    private TextView mDel;
    private TextView mTop;
    private ListView message_lv;
    /**
     * Messages loaded at start; item clicks index into this list, and refreshView looks up
     * existing entries in it.
     */
    private List<BusinessMessageDTO> messages;
    /**
     * Heading of the dialog. It also carries the long-pressed message as its tag for onClick to
     * read back.
     */
    private TextView title;
    private TextView tv_title;
    // Newest message first.
    private Comparator<BusinessMessageDTO> comparator = new Comparator<BusinessMessageDTO>() {
        @Override
        public int compare(BusinessMessageDTO dto1, BusinessMessageDTO dto2) {
            // Compares the second message's time against the first's, so when dto2 is later the
            // result is positive and dto2 is placed before dto1.
            return new Date(dto2.getMessageTime()).compareTo(new Date(dto1.getMessageTime()));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message);
        // initView must run first because initData fills tv_title and message_lv found there.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.group_message_return).setOnClickListener(this);
        this.tv_title = findViewById(R.id.group_message_tile);
        this.message_lv = findViewById(R.id.group_message_view_lv);
        this.message_lv.setOnItemClickListener(this);
        this.message_lv.setOnItemLongClickListener(this);
        EventControler.getDefault().register(this);
        initAlert();
    }

    private void initData() {
        // The intent must carry businessGroupDto; its message id selects the rows, and its name
        // becomes the title.
        this.groupMessageDTO = (BusinessGroupMessageDTO) getIntent().getSerializableExtra("businessGroupDto");
        this.tv_title.setText(this.groupMessageDTO.getMessageName());
        this.messages = BusinessMessageDBHelper.getInstance(this).queryBusinessMessages(ContextDTO.getCurrentUserId(), this.groupMessageDTO.getMessageId());
        FaceConversionUtil.preLoadEmoji(this, this.messages);
        this.adapter = new GroupMessageAdapter(this);
        // Uses BusinessMessageDTO's own ordering; the sorted list is then handed to the adapter.
        Collections.sort(this.messages);
        this.adapter.setMessages(this.messages);
        this.message_lv.setAdapter(this.adapter);
    }

    @Override
    public void onClick(View v) {
        if (R.id.group_message_return == v.getId()) {
            onBackPressed();
            return;
        }
        // Both pin and delete act on the message stored as the tag by onItemLongClick.
        BusinessMessageDTO dto = (BusinessMessageDTO) this.title.getTag();
        if (this.mTop == v) {
            boolean isTop = dto.isTop();
            // Pinning toggles the flag and stamps the current time; the list redraws before the
            // database write.
            dto.setTopTime(new Date());
            dto.setTop(!isTop);
            this.adapter.notifyData();
            BusinessMessageDBHelper.getInstance(this).updateIsTop(dto);
            // The toast states the new state: a message that was pinned reports the pin as
            // cancelled.
            int id = isTop ? R.string.mc_str_has_cancel_top : R.string.mc_str_has_top;
            this.builder.dismiss();
            showToast(id);
        } else if (this.mDel == v) {
            this.adapter.notifyDelData(dto);
            this.builder.dismiss();
            delDataFromDB(dto);
            showToast(R.string.mc_str_has_delete);
            // A copy of the remaining messages, so sorting by time below does not reorder the
            // adapter's list.
            List<BusinessMessageDTO> list = new ArrayList<>();
            list.addAll(this.adapter.getMessages());
            // No messages left posts event code 1 with the group. Otherwise the group's content is
            // updated first and code 2 is posted.
            if (list.size() == 0) {
                MessageCenterRefreshEvent event = new MessageCenterRefreshEvent("", 1);
                event.setGroupMessageDTO(this.groupMessageDTO);
                EventControler.getDefault().post(event);
            } else if (list.size() > 0) {
                // The group shows the content of its latest remaining message.
                Collections.sort(list, this.comparator);
                BusinessMessageDTO businessMessageDTO = list.get(0);
                this.groupMessageDTO.setMessageContent(businessMessageDTO.getMessageContent());
                MessageCenterRefreshEvent event = new MessageCenterRefreshEvent("", 2);
                event.setGroupMessageDTO(this.groupMessageDTO);
                EventControler.getDefault().post(event);
            }
        }
    }

    private void initAlert() {
        this.builder = new Dialog(this, R.style.process_dialog);
        View alert = View.inflate(this, R.layout.mc_dialog_del_top_layout, null);
        this.title = alert.findViewById(R.id.tv_title);
        this.mTop = alert.findViewById(R.id.tv_top);
        this.mTop.setOnClickListener(this);
        this.mDel = alert.findViewById(R.id.tv_delete);
        this.mDel.setOnClickListener(this);
        this.builder.setContentView(alert);
        // Touching outside closes the dialog without any action.
        this.builder.setCanceledOnTouchOutside(true);
    }

    private void delDataFromDB(BusinessMessageDTO businessMessageDTO) {
        BusinessMessageDBHelper.getInstance(this).deleteBusiness(businessMessageDTO.getLoginUserId(), businessMessageDTO.getMessageId());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Marks the message read, then posts the click event; postEventPro reports whether a
        // subscriber handled it, and an unhandled click only shows a short toast.
        BusinessMessageDTO messageDTO = this.messages.get(position);
        upDateBusinessRedPoint(messageDTO);
        BusinessMessageClickEvent event = new BusinessMessageClickEvent();
        event.setContext(this);
        event.setJson(messageDTO.getBusinessJson());
        boolean handled = EventControler.getDefault().postEventPro(event);
        if (!handled) {
            BaseToastV.getInstance(this).showToastShort("没有集成相关组件");
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the adapter's list so the position matches the row shown.
        BusinessMessageDTO dto = (BusinessMessageDTO) this.adapter.getMessages().get(position);
        // The label names the action: cancel for a pinned message, pin otherwise.
        this.mTop.setText(dto.isTop() ? R.string.mc_str_cancel_top : R.string.mc_str_to_top);
        this.title.setText(dto.getMessageName());
        this.title.setTag(dto);
        this.builder.show();
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    public void onEventMainThread(MessageNotifyEvent event) {
        String msgCode = event.getMsgCode();
        // Only codes listed in MCGlobalVariable.msgCodeList are taken. Each message gets the
        // mapped group's session id as its parent before it is shown.
        if (MCGlobalVariable.msgCodeList.contains(msgCode)) {
            BusinessGroupDTO groupDTO = MCGlobalVariable.map.get(msgCode);
            List<BusinessMessageDTO> businessMessages = event.getBusinessMessages();
            for (BusinessMessageDTO bMsg : businessMessages) {
                bMsg.setParentId(groupDTO.getSessionId());
                refreshView(bMsg);
            }
        }
    }

    // Keeps the pin state of an already listed message when it is refreshed.
    private void refreshView(BusinessMessageDTO bMsg) {
        // indexOf depends on BusinessMessageDTO's equals; -1 marks a message not yet listed and is
        // passed on as is.
        int index = this.messages.indexOf(bMsg);
        if (index != -1) {
            BusinessMessageDTO dto = this.messages.get(index);
            bMsg.setTop(dto.isTop());
            bMsg.setTopTime(dto.getTopTime());
        }
        // The adapter gets the found index and this group's id to decide how to place the message.
        this.adapter.notifyAddChatData(bMsg, index, this.groupMessageDTO.getMessageId());
    }

    @Override
    protected void onDestroy() {
        EventControler.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving posts a refresh event carrying the group before the activity closes.
        MessageCenterRefreshEvent event = new MessageCenterRefreshEvent();
        event.setGroupMessageDTO(this.groupMessageDTO);
        EventControler.getDefault().post(event);
        super.onBackPressed();
    }

    private void upDateBusinessRedPoint(BusinessMessageDTO messageDTO) {
        BusinessGroupRedPointDTO businessGroupRedPointDto = new BusinessGroupRedPointDTO();
        businessGroupRedPointDto.setItemId(messageDTO.getMessageId());
        businessGroupRedPointDto.setLoginUserId(messageDTO.getLoginUserId());
        // Stores read status 0 for this item and login user, then redraws so the red point
        // updates.
        businessGroupRedPointDto.setReadStatus(0);
        BusinessGroupRedPointDBHelper.getInstance(this).insertOrUpdateBusinessGroupRedPoint(businessGroupRedPointDto);
        this.adapter.notifyData();
    }

    public void onEventMainThread(NotifyExitGruoupEvent event) {
        // Only this code is handled; the event's message id is matched against the ids of listed
        // messages.
        if (event.getCode().equals("weiChatGroupMsg")) {
            String groupId = event.getMessageId();
            String contactId = event.getUserId();
            updateMessageName(groupId, contactId);
        }
    }

    private void updateMessageName(String messageId, String userId) {
        if (this.adapter != null) {
            List<BusinessMessageDTO> messages = this.adapter.getMessages();
            for (BusinessMessageDTO temp : messages) {
                // Every match gets the empty-name string, is saved to the database and triggers a
                // redraw.
                if (temp.getMessageId().equals(messageId)) {
                    temp.setMessageName(getString(R.string.str_empty_name));
                    BusinessMessageDBHelper.getInstance(this).updateBusiness(temp);
                    this.adapter.notifyData();
                }
            }
        }
    }
}
