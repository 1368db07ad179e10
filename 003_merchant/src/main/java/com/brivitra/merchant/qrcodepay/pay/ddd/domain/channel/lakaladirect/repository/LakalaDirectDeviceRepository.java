/*
 * Looks up a Lakala direct device by the number of a terminal. It queries the AgentLaCaraDevice
 * table through the injected mapper, matching on device code, and turns the first matching row
 * into a LakalaDirectDevice that carries the row's primary key as its id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model.LakalaDirectDevice;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model.LakalaDirectDeviceId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivinia.partner.platform.dao.AgentLaCaraDeviceMapper;
import com.brivinia.partner.platform.model.AgentLaCaraDevice;
import com.brivinia.partner.platform.model.AgentLaCaraDeviceCriteria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("lakalaDirectDeviceRepository")
public class LakalaDirectDeviceRepository implements Repository<LakalaDirectDevice, LakalaDirectDeviceId> {

    /**
     * Mapper for the device table; fromDeviceCode is the only method here that reads through it.
     */
    @Autowired
    private AgentLaCaraDeviceMapper agentLaCaraDeviceMapper;

    @Override
    public LakalaDirectDevice fromId(LakalaDirectDeviceId lakalaDorectDeviceId) {
        return null;
    }

    @Override
    public void update(LakalaDirectDevice lakalaDorectDevice) {

    }

    @Override
    public void save(LakalaDirectDevice lakalaDorectDevice) {

    }

    /**
     * Returns null when the terminal is null or no row has its number as device code. If several
     * rows share the code, the first one the mapper returns is used.
     */
    public LakalaDirectDevice fromDeviceCode(Terminal terminal) {
        LakalaDirectDevice lakalaDorectDevice = null;
        if (terminal == null || "".equals(terminal)) {
            return lakalaDorectDevice;
        }
        AgentLaCaraDeviceCriteria agentLaCaraDeviceCriteria = new AgentLaCaraDeviceCriteria();
        // The terminal number is compared for equality with the stored device code.
        agentLaCaraDeviceCriteria.createCriteria().andDeviceCodeEqualTo(terminal.getNumber());
        List<AgentLaCaraDevice> agentLaCaraDevices = agentLaCaraDeviceMapper.selectByExample(agentLaCaraDeviceCriteria);
        if (agentLaCaraDevices.size() > 0) {
            AgentLaCaraDevice agentLaCaraDevice = agentLaCaraDevices.get(0);
            // The domain object is built from the row's merchant id, Lakala sign id and device
            // code, in that order.
            lakalaDorectDevice = new LakalaDirectDevice(
                    agentLaCaraDevice.getMerchantId(), agentLaCaraDevice.getSignLaCaraId(),
                    agentLaCaraDevice.getDeviceCode()
            );
            // The id is set after construction and wraps the row's own primary key, not the device
            // code.
            lakalaDorectDevice.setId(new LakalaDirectDeviceId(agentLaCaraDevice.getId()));

        }
        return lakalaDorectDevice;
    }

}
