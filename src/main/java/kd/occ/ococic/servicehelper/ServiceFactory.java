/*
 * Maps each service name, the simple name of its interface, to a constructor of its
 * implementation; getService looks up a name and builds a new instance on every call. The map is
 * filled once in the static initializer and only read afterwards. An unknown name throws
 * IllegalArgumentException instead of returning null.
 */
package kd.occ.ococic.servicehelper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import kd.occ.ococic.mservice.allot.AllotResultServiceImpl;
import kd.occ.ococic.mservice.channelinvacc.ChannelInvAccServiceImpl;
import kd.occ.ococic.mservice.entityinv.EntityInventoryServiceImpl;
import kd.occ.ococic.mservice.lot.LotServiceImpl;
import kd.occ.ococic.mservice.resourceperminv.ResourcePermInventoryServiceImpl;
import kd.occ.ococic.mservice.sharedinventory.AvailableInventoryServiceImpl;
import kd.occ.ococic.mservice.sharedinventory.MatchDistributionRulesServiceImpl;
import kd.occ.ococic.mservice.sharedinventory.OverSalePolicyServiceImpl;
import kd.occ.ococic.mservice.sharedinventory.SharedInventoryServiceImpl;
import kd.occ.ococic.mservice.sn.SnMainFileServiceImpl;

/**
 * 库存中心微服务注册表：服务名（接口简单名） -> 服务实现
 */
public class ServiceFactory {
    /**
     * Holds suppliers rather than instances, so no implementation is created until it is asked
     * for.
     */
    private static final Map<String, Supplier<Object>> SERVICES = new HashMap<>();

    static {
        SERVICES.put("AllotResultService", AllotResultServiceImpl::new);
        SERVICES.put("ChannelInvAccService", ChannelInvAccServiceImpl::new);
        SERVICES.put("EntityInventoryService", EntityInventoryServiceImpl::new);
        SERVICES.put("LotService", LotServiceImpl::new);
        SERVICES.put("ResourcePermInventoryService", ResourcePermInventoryServiceImpl::new);
        SERVICES.put("AvailableInventoryService", AvailableInventoryServiceImpl::new);
        SERVICES.put("MatchDistributionRulesService", MatchDistributionRulesServiceImpl::new);
        SERVICES.put("OverSalePolicyService", OverSalePolicyServiceImpl::new);
        SERVICES.put("SharedInventoryService", SharedInventoryServiceImpl::new);
        SERVICES.put("SnMainFileService", SnMainFileServiceImpl::new);
    }

    public static Object getService(String serviceName) {
        Supplier<Object> service = SERVICES.get(serviceName);
        if (service == null) {
            // The message quotes the requested name; a name with other casing, such as
            // "lotService", fails here too.
            throw new IllegalArgumentException("未知服务：" + serviceName);
        }
        // Each call constructs a new object, e.g. two getService("LotService") calls return two
        // distinct LotServiceImpl instances; callers cast the Object to the interface they expect.
        return service.get();
    }
}
