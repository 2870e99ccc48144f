/*
 * Describes a push-based adapter with the key Http Post. It reuses a generic static describe
 * builder that other adapters can call with their own key. The builder registers a single adapter
 * instance resource kind and an English name table naming the adapter and that kind.
 */
package com.galvarex.alive.common.adapters;

import com.galvarex.alive.common.adapter3.describe.AdapterDescribe;
import com.galvarex.alive.common.adapter3.describe.MultiLanguageDescriptionsDescribe;
import com.galvarex.alive.common.adapter3.describe.NameDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceKindDescribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenAPIAdapter extends PushAdapter {
    public static final String ADAPTER_KEY = "Http Post";

    public OpenAPIAdapter() {
        super();
    }

    public OpenAPIAdapter(String instanceName, Integer instanceId) {
        super(instanceName, instanceId);
    }

    @Override
    public AdapterDescribe onDescribe() {
        return generateDefaultDescribe(ADAPTER_KEY);
    }

    public static AdapterDescribe generateDefaultDescribe(String adapterKindKey) {
        // For the key Http Post this yields the kind key Http Post Adapter Instance. Name key 1
        // names the adapter and key 2 names that kind, which setNameKey(2) below links to it.
        String resourceKindKey = adapterKindKey + " Adapter Instance";
        List<NameDescribe> nameDescribeList = new ArrayList<>();
        nameDescribeList.add(new NameDescribe(adapterKindKey, adapterKindKey, Integer.valueOf(1)));
        nameDescribeList.add(new NameDescribe(resourceKindKey, resourceKindKey, Integer.valueOf(2)));
        MultiLanguageDescriptionsDescribe multiLanguageDescriptionsDescribe = new MultiLanguageDescriptionsDescribe("en", nameDescribeList);

        ResourceKindDescribe resourceKindDescribe = new ResourceKindDescribe();
        resourceKindDescribe.setKey(resourceKindKey);
        resourceKindDescribe.setType(7);
        resourceKindDescribe.setNameKey(2);

        AdapterDescribe adapterDescribe = new AdapterDescribe(adapterKindKey, Integer.valueOf(1), Collections.singletonList(
                multiLanguageDescriptionsDescribe), Integer.valueOf(3));
        adapterDescribe.setVersion(1);
        adapterDescribe.getResourceKinds().add(resourceKindDescribe);
        return adapterDescribe;
    }
}
