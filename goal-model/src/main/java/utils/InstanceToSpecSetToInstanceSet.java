package utils;

import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * cur instance -> Map cur specification -> Instance set
 */
public class InstanceToSpecSetToInstanceSet {

    /**
     * Domain instance to range specification to range instances. rangeToKeys is the reverse index
     * from range to domains. addInstance keeps the two in step.
     */
    public Map<GoalInstance, Map<GoalSpecification, Set<GoalInstance>>> InstanceMap = new HashMap<>();
    protected Map<GoalInstance, Set<GoalInstance>> rangeToKeys = new HashMap<>();

    /**
     * Maps and sets are copied, but the GoalInstance and GoalSpecification objects are shared with
     * the original. A null inner map stays null in the copy.
     */
    public InstanceToSpecSetToInstanceSet clone() {
        InstanceToSpecSetToInstanceSet result = new InstanceToSpecSetToInstanceSet();
        for (Map.Entry<GoalInstance, Map<GoalSpecification, Set<GoalInstance>>> entry : InstanceMap.entrySet()) {
            Map<GoalSpecification, Set<GoalInstance>> current = entry.getValue();
            Map<GoalSpecification, Set<GoalInstance>> copy = null;
            if (current != null) {
                copy = new HashMap<>();
                for (Map.Entry<GoalSpecification, Set<GoalInstance>> entrySet : current.entrySet()) {
                    Set<GoalInstance> copyValues = new HashSet<>(entrySet.getValue());
                    copy.put(entrySet.getKey(), copyValues);
                }
            }
            result.InstanceMap.put(entry.getKey(), copy);
        }
        for (Map.Entry<GoalInstance, Set<GoalInstance>> entry : rangeToKeys.entrySet()) {
            result.rangeToKeys.put(entry.getKey(), new HashSet<>(entry.getValue()));
        }
        return result;
    }

    /**
     * Add the instance into the map
     *
     * @param domain
     * @param range
     */
    public void addInstance(GoalInstance domain, GoalInstance range) {
        //Add it into the main domain map
        Map<GoalSpecification, Set<GoalInstance>> SpecMap = InstanceMap.get(domain);
        if (SpecMap == null) {
            SpecMap = new HashMap<>();
            InstanceMap.put(domain, SpecMap);
        }

        //Add it into the main range map
        Set<GoalInstance> values = SpecMap.get(range.getSpecificationGoal());
        if (values == null) {
            values = new HashSet<>();
            SpecMap.put(range.getSpecificationGoal(), values);
        }
        // Because these are sets, adding the same domain/range pair again changes nothing.
        values.add(range);
        //add it into other range map
        Set<GoalInstance> domains = rangeToKeys.get(range);
        if (domains == null) {
            domains = new HashSet<>();
            rangeToKeys.put(range, domains);
        }
        domains.add(domain);
    }

    /**
     * Remove all instances of a goal
     * Works backwards from the function add the instance
     * remove it from the range map, remove it from the domain map
     *
     * @param goal
     */
    public void removeGoal(GoalInstance goal) {
        // Clears the goal's appearances as a range first, then drops its entry as a domain.
        removeRangeGoal(goal);
        removeDomainGoal(goal);
    }

    /**
     * Remove all references to this instance
     * in the RangeMap
     *
     * @param g
     */
    private void removeRangeGoal(GoalInstance g) {
        // Null when the goal was never added as a range. Nothing is removed in that case.
        Set<GoalInstance> keys = rangeToKeys.get(g);
        GoalSpecification gSpec = g.getSpecificationGoal();
        if (keys != null) {
            for (GoalInstance domain : keys) {
                Map<GoalSpecification, Set<GoalInstance>> specs = InstanceMap.get(domain);
                if (specs != null) {
                    Set<GoalInstance> instanceSet = specs.get(gSpec);
                    if (instanceSet != null) {
                        instanceSet.remove(g);
                    }
                }
            }
        }
    }

    /**
     * Remove all nested references
     * in the DomainMap
     *
     * @param goal
     */
    private void removeDomainGoal(GoalInstance goal) {
        // rangeToKeys.get(g) below relies on addInstance having indexed every stored range.
        Map<GoalSpecification, Set<GoalInstance>> specs = InstanceMap.remove(goal);
        if (specs != null && specs != null) {
            for (Set<GoalInstance> instanceSet : specs.values()) {
                for (GoalInstance g : instanceSet) {
                    rangeToKeys.get(g).remove(goal);
                }
            }
        }
    }

    /**
     * checks if at least one immediate child of type child under this specGoal
     *
     * @param goal
     * @param spec
     * @return
     */
    public boolean preceded(GoalInstance goal, GoalSpecification spec, GoalInstance printer) {
        boolean result = false;
        try {
            // A missing goal or missing specification raises NullPointerException here, which is
            // caught, so the result is false.
            Set<GoalInstance> temp = InstanceMap.get(goal).get(spec);
            result = (temp.size() != 0);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * checks if the goal has at least one instance of the given specification
     *
     * @param goal
     * @param spec
     * @return
     */
    public boolean hasInstances(GoalInstance goal, GoalSpecification spec) {
        boolean result = false;
        try {
            // Same as preceded: an absent goal or specification gives false rather than an
            // exception.
            Set<GoalInstance> temp = InstanceMap.get(goal).get(spec);
            result = (temp.size() != 0);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public String toString(){
        // One block per domain instance, with one line per range specification.
        StringBuffer result = new StringBuffer();
        for(Map.Entry<GoalInstance, Map<GoalSpecification, Set<GoalInstance> >> entry : InstanceMap.entrySet()){
            result.append("Key:" + entry.getKey() + "\n");
            for(Map.Entry<GoalSpecification, Set<GoalInstance> > entry2 : entry.getValue().entrySet()){
                result.append("Spec:" + entry2.getKey() + " \t");
                for(GoalInstance goal : entry2.getValue()) {
                    result.append(goal + "  ");
                }
                result.append("\n");
            }
            result.append("\n");
        }
        return result.toString();
    }
}
