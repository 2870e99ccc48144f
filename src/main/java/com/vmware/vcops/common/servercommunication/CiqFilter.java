/*
 * Decides which VMware adapter resources and which metrics are kept. A static initializer fills
 * RESOURCE_TYPES with seven resource kind names, and ATTRIBUTES with a case-insensitive set of
 * metric keys for each of five kinds. The metric key strings are built once at class load through
 * MetricKey, and the lookup methods only read these shared collections. Both collections are
 * public and mutable, so any change made at runtime affects every caller.
 */
package com.vmware.vcops.common.servercommunication;

import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CiqFilter {
    
    // Set of Resource Types
    public static Set<String> RESOURCE_TYPES = new HashSet<String>();
    
    // Map of Metric Keys by Resource Type
    public static Map<String, Set<String>> ATTRIBUTES = new HashMap<String, Set<String>>();
    
    
    public static final String VCADAPTER_IDEN = "VCURL";
    /**
     * Matched by case-sensitive equals in requiredAdapter, so an adapter kind spelled in another
     * letter case is rejected.
     */
    public static final String VCADAPTER_ADAPTERKIND = "VMWARE";
    /**
     * The adapter instance kind is listed in RESOURCE_TYPES but has no ATTRIBUTES entry, so
     * getRequiredAttrs returns null for it.
     */
    public static final String VCADAPTER_RESKIND = "VMwareAdapter Instance";
    public static final String HOST = "HostSystem";
    public static final String VM = "VirtualMachine";
    public static final String DATASTORE = "Datastore";
    public static final String CLUSTER = "ClusterComputeResource";
    public static final String DATACENTER = "Datacenter";
    public static final String RESOURCE_POOL = "ResourcePool";
    /**
     * Folder is never added to RESOURCE_TYPES, so requiredResource returns false for this kind.
     */
    public static final String FOLDER = "Folder";
    
    /**
     * Each key string comes from MetricKey.getMetric applied to a group name and a metric name.
     * Its exact joined form depends on MetricKey, so compare against these constants rather than
     * hand-written strings.
     */
    public static final String MK_CPU_READY_SUMMATION = new MetricKey(new String[]{"cpu","ready_summation"}).getMetric();
    public static final String MK_CPU_RESERVED_CAPACITY = new MetricKey(new String[]{"cpu","reservedCapacity_average"}).getMetric();
    public static final String MK_CPU_USAGE_AVERAGE = new MetricKey(new String[]{"cpu","usage_average"}).getMetric();
    public static final String MK_CPU_USAGEMHZ_AVERAGE = new MetricKey(new String[]{"cpu","usagemhz_average"}).getMetric();
    public static final String MK_CPU_USED = new MetricKey(new String[]{"cpu","used_summation"}).getMetric();
    public static final String MK_CPU_WAIT_SUMMATION = new MetricKey(new String[]{"cpu","wait_summation"}).getMetric();
    /**
     * The metric part here is dynamic_entitlement with no _average suffix, whatever the constant
     * name says. Like the estimated entitlement key below, it goes only into the VirtualMachine
     * set.
     */
    public static final String MK_CPU_DYNAMIC_ENTITLEMENT_AVERAGE = new MetricKey(new String[]{"cpu","dynamic_entitlement"}).getMetric();
    public static final String MK_CPU_EST_ENTITLEMENT_AVERAGE = new MetricKey(new String[]{"cpu", "estimated_entitlement"}).getMetric();

    
    /**
     * Disk keys use the storage group. Host and VirtualMachine both get usage, read, write and the
     * read and write counts, but only Host gets the two latency keys and only VirtualMachine gets
     * demandKBps and contention.
     */
    public static final String MK_DISK_USAGE_AVERAGE = new MetricKey(new String[]{"storage","usage_average"}).getMetric();
    public static final String MK_DISK_READ_AVERAGE = new MetricKey(new String[]{"storage","read_average"}).getMetric();
    public static final String MK_DISK_WRITE_AVERAGE = new MetricKey(new String[]{"storage","write_average"}).getMetric();
    public static final String MK_DISK_TOTALREADLATENCY_AVERAGE = new MetricKey(new String[]{"storage","totalReadLatency_average"}).getMetric();
    public static final String MK_DISK_TOTALWRITELATENCY_AVERAGE = new MetricKey(new String[]{"storage","totalWriteLatency_average"}).getMetric();
    public static final String MK_DISK_NUMBERREAD_AVERAGE = new MetricKey(new String[]{"storage","numberReadAveraged_average"}).getMetric();
    public static final String MK_DISK_NUMBERWRITE_AVERAGE = new MetricKey(new String[]{"storage","numberWriteAveraged_average"}).getMetric();
    public static final String MK_DISK_DEMAND_KBPS = new MetricKey(new String[]{"storage", "demandKBps"}).getMetric();
    public static final String MK_DISK_CONTENTION = new MetricKey(new String[]{"storage", "contention"}).getMetric();
    
    /**
     * Memory keys. Heap, sharedcommon and sysUsage go only to Host. Guest and host demand,
     * estimated and host dynamic entitlement and reservation used go only to VirtualMachine.
     * Reserved capacity goes to Host, Datacenter and Cluster.
     */
    public static final String MK_MEM_ACTIVE_AVERAGE = new MetricKey(new String[]{"mem","active_average"}).getMetric();
    public static final String MK_MEM_CONSUMED_AVERAGE = new MetricKey(new String[]{"mem","consumed_average"}).getMetric();
    public static final String MK_MEM_GUEST_DEMAND_AVERAGE = new MetricKey(new String[]{"mem","guest_demand"}).getMetric();
    public static final String MK_MEM_HOST_DEMAND_AVERAGE = new MetricKey(new String[]{"mem","host_demand"}).getMetric();
    public static final String MK_MEM_GRANTED_AVERAGE = new MetricKey(new String[]{"mem","granted_average"}).getMetric();
    public static final String MK_MEM_HEAP_AVERAGE = new MetricKey(new String[]{"mem","heap_average"}).getMetric();
    public static final String MK_MEM_OVERHEAD_AVERAGE = new MetricKey(new String[]{"mem","overhead_average"}).getMetric();
    public static final String MK_MEM_SHARED_AVERAGE = new MetricKey(new String[]{"mem","shared_average"}).getMetric();
    public static final String MK_MEM_USAGE_AVERAGE = new MetricKey(new String[]{"mem","usage_average"}).getMetric();
    public static final String MK_MEM_SHAREDCOMMON_AVERAGE = new MetricKey(new String[]{"mem","sharedcommon_average"}).getMetric();
    public static final String MK_MEM_SYSUSAGE_AVERAGE = new MetricKey(new String[]{"mem","sysUsage_average"}).getMetric();
    public static final String MK_MEM_RESERVED_CAPACITY = new MetricKey(new String[]{"mem","reservedCapacity_average"}).getMetric();
    public static final String MK_MEM_EST_ENTITLEMENT_AVERAGE = new MetricKey(new String[]{"mem", "estimated_entitlement"}).getMetric();
    public static final String MK_MEM_HOST_DYNAMIC_ENTITLEMENT_AVERAGE = new MetricKey(new String[]{"mem", "host_dynamic_entitlement"}).getMetric();
    public static final String MK_MEM_RESERVATION_USED_AVERAGE = new MetricKey(new String[]{"mem", "reservation_used"}).getMetric();
    
    /**
     * Both effective limit keys are added only to the VirtualMachine set.
     */
    public static final String MK_CPU_EFFECTIVE_LIMIT = new MetricKey(new String[]{"cpu", "effective_limit"}).getMetric();
    public static final String MK_MEM_EFFECTIVE_LIMIT = new MetricKey(new String[]{"mem", "effective_limit"}).getMetric();
    
    /**
     * Network keys go to Host and VirtualMachine only, the same five in each.
     */
    public static final String MK_NET_PACKETTX = new MetricKey(new String[]{"net","packetsTxPerSec"}).getMetric();
    public static final String MK_NET_PACKETRX = new MetricKey(new String[]{"net","packetsRxPerSec"}).getMetric();
    public static final String MK_NET_RECEIVED = new MetricKey(new String[]{"net","received_average"}).getMetric();
    public static final String MK_NET_TRANSMITTED = new MetricKey(new String[]{"net","transmitted_average"}).getMetric();
    public static final String MK_NET_USAGE = new MetricKey(new String[]{"net","usage_average"}).getMetric();
    
    /**
     * Datastore-group read, write, latency and count keys are added for Host and VirtualMachine,
     * not for the Datastore kind itself, which uses the devices group instead.
     */
    public static final String MK_DATASTORE_READ = new MetricKey(new String[]{"datastore","read_average"}).getMetric();
    public static final String MK_DATASTORE_WRITE = new MetricKey(new String[]{"datastore","write_average"}).getMetric();
    public static final String MK_DATASTORE_TOTALREADLATENCY = new MetricKey(new String[]{"datastore","totalReadLatency_average"}).getMetric();
    public static final String MK_DATASTORE_TOTALWRITELATENCY = new MetricKey(new String[]{"datastore","totalWriteLatency_average"}).getMetric();
    public static final String MK_DATASTORE_NUMBERREADAVERAGEAVERAGE = new MetricKey(new String[]{"datastore","numberReadAveraged_average"}).getMetric();
    public static final String MK_DATASTORE_NUMBERWRITEAVERAGEAVERAGE = new MetricKey(new String[]{"datastore","numberWriteAveraged_average"}).getMetric();
    /**
     * These four use the diskspace group despite the DATASTORE prefix, and only the Datastore set
     * includes them.
     */
    public static final String MK_DATASTORE_OTHERFILE_USED_AVERAGE = new MetricKey(new String[]{"diskspace","otherused"}).getMetric();
    public static final String MK_DATASTORE_DISKFILE_USED_AVERAGE = new MetricKey(new String[]{"diskspace","diskfile_used"}).getMetric();
    public static final String MK_DATASTORE_DELTAFILE_USED_AVERAGE = new MetricKey(new String[]{"diskspace","deltafile_used"}).getMetric();
    public static final String MK_DATASTORE_SWAPFILE_USED_AVERAGE = new MetricKey(new String[]{"diskspace","swap"}).getMetric();
    /**
     * Uses the datastore group with metric used, distinct from MK_SMS_USED in the diskspace group,
     * and is added only for VirtualMachine.
     */
    public static final String MK_DATASTORE_DISK_SPACE_USED_AVERAGE = new MetricKey(new String[]{"datastore", "used"}).getMetric();
    
    /**
     * The devices group keys are used only in the Datastore set.
     */
    public static final String MK_DEVICES_READ = new MetricKey(new String[]{"devices","read_average"}).getMetric();
    public static final String MK_DEVICES_WRITE = new MetricKey(new String[]{"devices","write_average"}).getMetric();
    public static final String MK_DEVICES_TOTALREADLATENCY = new MetricKey(new String[]{"devices","totalReadLatency_average"}).getMetric();
    public static final String MK_DEVICES_TOTALWRITELATENCY = new MetricKey(new String[]{"devices","totalWriteLatency_average"}).getMetric();
    public static final String MK_DEVICES_NUMBERREADAVERAGEAVERAGE = new MetricKey(new String[]{"devices","numberReadAveraged_average"}).getMetric();
    public static final String MK_DEVICES_NUMBERWRITEAVERAGEAVERAGE = new MetricKey(new String[]{"devices","numberWriteAveraged_average"}).getMetric();
    
    /**
     * Of these diskspace keys, used, diskused, snapshot and shared appear in all five ATTRIBUTES
     * sets. numvmdisk and provisioned appear only for VirtualMachine and Datastore, and disktotal
     * only for Datastore.
     */
    public static final String MK_SMS_USED = new MetricKey(new String[]{"diskspace","used"}).getMetric();
    public static final String MK_SMS_DISK_USED = new MetricKey(new String[]{"diskspace","diskused"}).getMetric();
    public static final String MK_SMS_SNAPSHOT = new MetricKey(new String[]{"diskspace","snapshot"}).getMetric();
    public static final String MK_SMS_SHARED = new MetricKey(new String[]{"diskspace","shared"}).getMetric();
    public static final String MK_SMS_NUM_VM_DISK = new MetricKey(new String[]{"diskspace","numvmdisk"}).getMetric();
    public static final String MK_SMS_PROVISIONED = new MetricKey(new String[]{"diskspace","provisioned"}).getMetric();
    public static final String MK_SMS_DISK_TOTAL = new MetricKey(new String[]{"diskspace","disktotal"}).getMetric();
    
    
    static {
        // Populate Resource Types
        RESOURCE_TYPES.add(VCADAPTER_RESKIND);
        RESOURCE_TYPES.add(HOST);
        RESOURCE_TYPES.add(VM);
        RESOURCE_TYPES.add(DATASTORE);
        RESOURCE_TYPES.add(CLUSTER);
        RESOURCE_TYPES.add(DATACENTER);
        // ResourcePool is accepted as a resource kind but receives no ATTRIBUTES entry below, so
        // getRequiredAttrs returns null for it.
        RESOURCE_TYPES.add(RESOURCE_POOL);
        
        
        // Each kind gets its own TreeSet ordered by String.CASE_INSENSITIVE_ORDER. contains on it
        // matches a key whatever its letter case, keys differing only in case collapse into one
        // entry, and iteration runs in case-insensitive alphabetical order.
        Set<String> stats = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        // The set is stored in the map before it is filled. Later adds still land in the stored
        // set because the map holds the same reference.
        ATTRIBUTES.put(HOST, stats);
        stats.add(MK_CPU_RESERVED_CAPACITY);
        stats.add(MK_CPU_USAGE_AVERAGE);
        stats.add(MK_CPU_USAGEMHZ_AVERAGE);
        stats.add(MK_DISK_USAGE_AVERAGE);
        stats.add(MK_DISK_READ_AVERAGE);
        stats.add(MK_DISK_WRITE_AVERAGE);
        stats.add(MK_DISK_TOTALREADLATENCY_AVERAGE);
        stats.add(MK_DISK_TOTALWRITELATENCY_AVERAGE);
        stats.add(MK_DISK_NUMBERREAD_AVERAGE);
        stats.add(MK_DISK_NUMBERWRITE_AVERAGE);
        
        stats.add(MK_MEM_ACTIVE_AVERAGE);
        stats.add(MK_MEM_CONSUMED_AVERAGE);
        stats.add(MK_MEM_GRANTED_AVERAGE);
        stats.add(MK_MEM_HEAP_AVERAGE);
        stats.add(MK_MEM_OVERHEAD_AVERAGE);
        stats.add(MK_MEM_SHARED_AVERAGE);
        stats.add(MK_MEM_SHAREDCOMMON_AVERAGE);
        stats.add(MK_MEM_SYSUSAGE_AVERAGE);
        stats.add(MK_MEM_USAGE_AVERAGE);
        stats.add(MK_MEM_RESERVED_CAPACITY);
        
        stats.add(MK_NET_PACKETTX);
        stats.add(MK_NET_PACKETRX);
        stats.add(MK_NET_RECEIVED);
        stats.add(MK_NET_TRANSMITTED);
        stats.add(MK_NET_USAGE);
        
        stats.add(MK_DATASTORE_READ);
        stats.add(MK_DATASTORE_WRITE);
        stats.add(MK_DATASTORE_TOTALREADLATENCY);
        stats.add(MK_DATASTORE_TOTALWRITELATENCY);
        stats.add(MK_DATASTORE_NUMBERREADAVERAGEAVERAGE);
        stats.add(MK_DATASTORE_NUMBERWRITEAVERAGEAVERAGE);
        
        stats.add(MK_SMS_USED);
        stats.add(MK_SMS_DISK_USED);
        stats.add(MK_SMS_SNAPSHOT);
        stats.add(MK_SMS_SHARED);
        
        // A fresh set is required for each kind. Reusing the previous reference would merge this
        // kind's keys into the Host entry already in the map.
        stats = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        ATTRIBUTES.put(VM, stats);
        
        // VirtualMachine gets CPU ready, used, wait, entitlement and effective limit keys. Unlike
        // Host, it does not get CPU or memory reserved capacity.
        stats.add(MK_CPU_READY_SUMMATION);
        stats.add(MK_CPU_USAGE_AVERAGE);
        stats.add(MK_CPU_USAGEMHZ_AVERAGE);
        stats.add(MK_CPU_USED);
        stats.add(MK_CPU_WAIT_SUMMATION);
        stats.add(MK_CPU_DYNAMIC_ENTITLEMENT_AVERAGE);
        stats.add(MK_CPU_EST_ENTITLEMENT_AVERAGE);
        stats.add(MK_CPU_EFFECTIVE_LIMIT);
        
        stats.add(MK_DISK_USAGE_AVERAGE);
        stats.add(MK_DISK_READ_AVERAGE);
        stats.add(MK_DISK_WRITE_AVERAGE);
        stats.add(MK_DISK_NUMBERREAD_AVERAGE);
        stats.add(MK_DISK_NUMBERWRITE_AVERAGE);
        stats.add(MK_DISK_DEMAND_KBPS);
        stats.add(MK_DISK_CONTENTION);
        
        stats.add(MK_MEM_ACTIVE_AVERAGE);
        stats.add(MK_MEM_CONSUMED_AVERAGE);
        stats.add(MK_MEM_GUEST_DEMAND_AVERAGE);
        stats.add(MK_MEM_HOST_DEMAND_AVERAGE);
        stats.add(MK_MEM_GRANTED_AVERAGE);
        stats.add(MK_MEM_OVERHEAD_AVERAGE);
        stats.add(MK_MEM_SHARED_AVERAGE);
        stats.add(MK_MEM_USAGE_AVERAGE);
        stats.add(MK_MEM_EST_ENTITLEMENT_AVERAGE);
        stats.add(MK_MEM_HOST_DYNAMIC_ENTITLEMENT_AVERAGE);
        stats.add(MK_MEM_RESERVATION_USED_AVERAGE);
        stats.add(MK_MEM_EFFECTIVE_LIMIT);

        stats.add(MK_NET_PACKETTX);
        stats.add(MK_NET_PACKETRX);
        stats.add(MK_NET_RECEIVED);
        stats.add(MK_NET_TRANSMITTED);
        stats.add(MK_NET_USAGE);
        
        stats.add(MK_DATASTORE_READ);
        stats.add(MK_DATASTORE_WRITE);
        stats.add(MK_DATASTORE_TOTALREADLATENCY);
        stats.add(MK_DATASTORE_TOTALWRITELATENCY);
        stats.add(MK_DATASTORE_NUMBERREADAVERAGEAVERAGE);
        stats.add(MK_DATASTORE_NUMBERWRITEAVERAGEAVERAGE);
        stats.add(MK_DATASTORE_DISK_SPACE_USED_AVERAGE);
        
        stats.add(MK_SMS_USED);
        stats.add(MK_SMS_DISK_USED);
        stats.add(MK_SMS_SNAPSHOT);
        stats.add(MK_SMS_SHARED);
        stats.add(MK_SMS_NUM_VM_DISK);
        stats.add(MK_SMS_PROVISIONED);
        
        stats = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        ATTRIBUTES.put(DATACENTER, stats);
        
        // Datacenter and Cluster get identical lists: the two reserved capacity keys plus the four
        // shared diskspace keys.
        stats.add(MK_CPU_RESERVED_CAPACITY);
        stats.add(MK_MEM_RESERVED_CAPACITY);
        stats.add(MK_SMS_USED);
        stats.add(MK_SMS_DISK_USED);
        stats.add(MK_SMS_SNAPSHOT);
        stats.add(MK_SMS_SHARED);
        
        stats = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        ATTRIBUTES.put(CLUSTER, stats);
        stats.add(MK_CPU_RESERVED_CAPACITY);
        stats.add(MK_MEM_RESERVED_CAPACITY);
        stats.add(MK_SMS_USED);
        stats.add(MK_SMS_DISK_USED);
        stats.add(MK_SMS_SNAPSHOT);
        stats.add(MK_SMS_SHARED);
        
        stats = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        ATTRIBUTES.put(DATASTORE, stats);
        // Datastore gets only devices and diskspace keys, with no cpu, mem or net metrics.
        stats.add(MK_DEVICES_READ);
        stats.add(MK_DEVICES_WRITE);
        stats.add(MK_DEVICES_TOTALREADLATENCY);
        stats.add(MK_DEVICES_TOTALWRITELATENCY);
        stats.add(MK_DEVICES_NUMBERREADAVERAGEAVERAGE);
        stats.add(MK_DEVICES_NUMBERWRITEAVERAGEAVERAGE);
        
        stats.add(MK_DATASTORE_OTHERFILE_USED_AVERAGE);
        stats.add(MK_DATASTORE_DISKFILE_USED_AVERAGE);
        stats.add(MK_DATASTORE_DELTAFILE_USED_AVERAGE);
        stats.add(MK_DATASTORE_SWAPFILE_USED_AVERAGE);
        
        stats.add(MK_SMS_USED);
        stats.add(MK_SMS_DISK_USED);
        stats.add(MK_SMS_SNAPSHOT);
        stats.add(MK_SMS_SHARED);
        stats.add(MK_SMS_NUM_VM_DISK);
        stats.add(MK_SMS_PROVISIONED);
        stats.add(MK_SMS_DISK_TOTAL);
        
    }
    
    /**
     * Calls equals on the argument, so a null adapter kind throws NullPointerException instead of
     * returning false.
     */
    public static boolean requiredAdapter(String adapterKind) {
        return adapterKind.equals(VCADAPTER_ADAPTERKIND);
    }
    
    /**
     * A plain HashSet lookup, so the match is exact and case-sensitive, unlike the metric sets.
     * For example, virtualmachine returns false, and so does null.
     */
    public static boolean requiredResource(String resourceKind) {
        return RESOURCE_TYPES.contains(resourceKind);
    }
    
    /**
     * The kind is checked first and && short-circuits, so the adapter kind is only compared for
     * accepted kinds. A VirtualMachine key whose adapter kind is not exactly VMWARE returns false.
     */
    public static boolean requiredResource(ResourceKey resourceKey) {
        return requiredResource(resourceKey.getResourceKind()) && requiredAdapter(resourceKey.getAdapterKind());
    }
    
    /**
     * Returns the stored shared set itself, so a caller that adds or removes keys changes the
     * filter for every other caller. Returns null for kinds with no entry, such as ResourcePool,
     * Folder or the adapter instance kind.
     */
    public static Set<String> getRequiredAttrs(String resourceKind) {
        return ATTRIBUTES.get(resourceKind);
    }
    
    /**
     * Both arguments are ignored and every property is accepted, so the result is always true.
     */
    public static boolean requiredProperty(String resourceKind, String propName) {
        return true;
    }

}
