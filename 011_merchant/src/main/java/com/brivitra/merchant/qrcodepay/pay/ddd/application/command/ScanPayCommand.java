/*
 * Packages the inputs of one scan-to-pay request: merchant user, auth code, amount and an optional
 * discountable amount, goods, pay entry and terminal, attach and note text, a search index, and an
 * optional terminal number and ledger settings. Values enter only through the constructors and
 * leave through getters, so an instance does not change after it is built. The two filling
 * constructors differ in which optional fields they set.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.SearchIndex;

public class ScanPayCommand implements Command {
    private MerchantUserId merchantUserId;
    private String authCode;
    private Money amount;
    private Money discountableAmount;
    private Good good;
    private PayEntry payEntry;
    private PayTerminal payTerminal;
    private String attach;
    /**
     * The empty-string default survives only the no-arg constructor; both other constructors
     * assign note from their argument, so passing null there yields a null note.
     */
    private String note = "";
    private SearchIndex searchIndex;
    private String terminalNum;
    private Integer ledgerType;//分账类型
    private String ledgerContent;//分账内容

    /**
     * In this shorter form, discountableAmount, terminalNum, ledgerType and ledgerContent stay
     * null. Here note comes before searchIndex, the reverse of the longer constructor.
     */
    public ScanPayCommand(MerchantUserId merchantUserId, String authCode, Money amount, Good good, PayEntry payEntry, PayTerminal payTerminal, String attach, String note, Long searchIndex) {
        this.merchantUserId = merchantUserId;
        this.authCode = authCode;
        this.amount = amount;
        this.good = good;
        this.payEntry = payEntry;
        this.payTerminal = payTerminal;
        this.attach = attach;
        this.note = note;
        // The Long is wrapped in a new SearchIndex even when it is null, so getSearchIndex returns
        // a non-null object after either filling constructor.
        this.searchIndex = new SearchIndex(searchIndex);
    }

    /**
     * After attach, the arguments run terminalNum, searchIndex, note, then ledgerType and
     * ledgerContent. Several of these are Strings, so swapping them compiles silently.
     */
    public ScanPayCommand(MerchantUserId merchantUserId, String authCode, Money amount, Money discountableAmount, Good good, PayEntry payEntry, PayTerminal payTerminal, String attach, String terminalNum, Long searchIndex, String note, Integer ledgerType, String ledgerContent) {
        this.merchantUserId = merchantUserId;
        this.authCode = authCode;
        this.amount = amount;
        this.discountableAmount = discountableAmount;
        this.good = good;
        this.payEntry = payEntry;
        this.payTerminal = payTerminal;
        this.attach = attach;
        this.terminalNum = terminalNum;
        this.searchIndex = new SearchIndex(searchIndex);
        this.note = note;
        this.ledgerType = ledgerType;
        this.ledgerContent = ledgerContent;
    }

    public MerchantUserId getMerchantUserId() {
        return merchantUserId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public Money getAmount() {
        return amount;
    }

    public Money getDiscountableAmount() {
        return discountableAmount;
    }

    public Good getGood() {
        return good;
    }

    public PayEntry getPayEntry() {
        return payEntry;
    }

    public PayTerminal getPayTerminal() {
        return payTerminal;
    }

    public String getAttach() {
        return attach;
    }

    public String getNote() {
        return note;
    }

    public SearchIndex getSearchIndex() {
        return searchIndex;
    }

    public String getTerminalNum() {
        return terminalNum;
    }

    public Integer getLedgerType() {
        return ledgerType;
    }

    public String getLedgerContent() {
        return ledgerContent;
    }

    public ScanPayCommand() {
    }
}
