// Stand-in for the maker's platform data library: MyBatis criteria for table in_audio_qrcode_ref.
package com.brivitra.partner.platform.model;

public class InAudioQrcodeRefExample extends PartnerExample<InAudioQrcodeRefExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andAudioIdEqualTo(Long value) {
            addCriterion("audio_id =", value, "audioId");
            return this;
        }

        public Criteria andQrcodeIdEqualTo(Long value) {
            addCriterion("qrcode_id =", value, "qrcodeId");
            return this;
        }
    }
}
