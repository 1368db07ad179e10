/*
 * Holds the settings of a card shelf page: background image, account logo and name, preview image,
 * announcement, a discount card id and the list of shelf entries. Each field has a plain getter
 * and setter, and no method checks or derives any value.
 */
package com.brivitra.merchant.weixinmp.mvc.dao.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Jackson leaves out every field that is null, so an unset id or list produces no key at all
 * instead of a JSON null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CardShelves implements Serializable {
	
	private Long id;

	/** 卡货架背景图*/
    private String backgroundImg;

    /** 公众号头像*/
    private String publicLogo;

    /** 舞台预览图*/
    private String previewUrl;

    /** 公众号的主体名称*/
    private String publicName;

    /** 公告*/
    private String announcement;
    
    /**
     * Kept as a string, unlike the numeric id; nothing here checks its format.
     */
    private String discountCardId;
    
	/**
	 * Shelf entries; the setter stores the given list reference and the getter returns that same
	 * reference, so changes made through either side show up in this object.
	 */
	private List<CardShelvesList> cardShelvesList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDiscountCardId() {
		return discountCardId;
	}

	public void setDiscountCardId(String discountCardId) {
		this.discountCardId = discountCardId;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	public String getPublicLogo() {
		return publicLogo;
	}

	public void setPublicLogo(String publicLogo) {
		this.publicLogo = publicLogo;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getPublicName() {
		return publicName;
	}

	public void setPublicName(String publicName) {
		this.publicName = publicName;
	}

	public String getAnnouncement() {
		return announcement;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public List<CardShelvesList> getCardShelvesList() {
		return cardShelvesList;
	}

	public void setCardShelvesList(List<CardShelvesList> cardShelvesList) {
		this.cardShelvesList = cardShelvesList;
	}
}
