// Stand-in for ADF Business Components' GroovyParserUtil: reads a Groovy script's syntax tree (Groovy
// 2.4, after semantic analysis) for its unbound variables (dotted as a.b or a?.b when a property
// path starts at one), which of them are assigned, which are read with no null check anywhere in
// the script, the string arguments of getAttribute/setAttribute, and its security messages.
package oracle.jbo.common;

import groovy.lang.GroovyClassLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.DynamicVariable;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.BinaryExpression;
import org.codehaus.groovy.ast.expr.BooleanExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.ConstructorCallExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.NotExpression;
import org.codehaus.groovy.ast.expr.PostfixExpression;
import org.codehaus.groovy.ast.expr.PrefixExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.StaticMethodCallExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.Phases;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.syntax.Types;

public class GroovyParserUtil {
    /** Classes and packages a script may not use. */
    private static final List<String> FORBIDDEN_TYPES =
        Arrays.asList("java.lang.System", "java.lang.Runtime", "java.lang.Thread", "java.lang.ProcessBuilder",
                      "java.lang.Class", "java.lang.ClassLoader", "groovy.lang.GroovyShell",
                      "groovy.lang.GroovyClassLoader", "groovy.util.Eval", "java.io.", "java.nio.", "java.net.",
                      "java.lang.reflect.");
    /** Methods a script may not call, on any object. */
    private static final List<String> FORBIDDEN_METHODS =
        Arrays.asList("execute", "getClass", "forName", "evaluate", "invokeMethod", "getMetaClass", "setMetaClass");

    private final Set<String> unbound = new LinkedHashSet<>();
    private final Set<String> assigned = new LinkedHashSet<>();
    private final Set<String> read = new LinkedHashSet<>();
    private final Set<String> guarded = new LinkedHashSet<>();
    private final Set<String> getAttributeArgs = new LinkedHashSet<>();
    private final Set<String> setAttributeArgs = new LinkedHashSet<>();
    private final List<String> securityMessages = new ArrayList<>();

    /** Analyses the script; one that does not compile throws CompilationFailedException. */
    public GroovyParserUtil(String script) {
        CompilationUnit unit = new CompilationUnit(new CompilerConfiguration(), null,
                                                   new GroovyClassLoader(GroovyParserUtil.class.getClassLoader()));
        SourceUnit source = unit.addSource("Script1.groovy", script);
        unit.compile(Phases.SEMANTIC_ANALYSIS);
        Visitor visitor = new Visitor(source);
        for (ClassNode node : source.getAST().getClasses()) {
            visitor.visitClass(node);
        }
    }

    public List<String> getSecurityMessages() { return new ArrayList<>(securityMessages); }

    public Set<String> getUnboundVariables() { return new LinkedHashSet<>(unbound); }

    public Set<String> getAssignedUnboundVariables() { return new LinkedHashSet<>(assigned); }

    /** The unbound variables read where neither they nor a path they start with is null-checked. */
    public Set<String> getUnboundVariablesWithoutNullCheck() {
        Set<String> names = new LinkedHashSet<>();
        for (String name : read) {
            if (!isGuarded(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public Set<String> getGetAttributeArgs() { return new LinkedHashSet<>(getAttributeArgs); }

    public Set<String> getSetAttributeArgs() { return new LinkedHashSet<>(setAttributeArgs); }

    private boolean isGuarded(String name) {
        for (String g : guarded) {
            if (name.equals(g) || name.startsWith(g + ".") || name.startsWith(g + "?.")) {
                return true;
            }
        }
        return false;
    }

    /** The name of an unbound variable or of a property path that starts at one; null otherwise. */
    private String path(Expression e) {
        if (e instanceof VariableExpression && ((VariableExpression)e).getAccessedVariable() instanceof DynamicVariable) {
            return ((VariableExpression)e).getName();
        }
        if (e instanceof PropertyExpression && ((PropertyExpression)e).getPropertyAsString() != null) {
            PropertyExpression pe = (PropertyExpression)e;
            String owner = path(pe.getObjectExpression());
            if (owner != null) {
                if (pe.isSafe()) {
                    guarded.add(owner);
                }
                return owner + (pe.isSafe() ? "?." : ".") + pe.getPropertyAsString();
            }
        }
        return null;
    }

    private void guard(Expression e) {
        String name = path(e);
        if (name != null) {
            guarded.add(name);
        }
    }

    private void forbidType(ClassNode type) {
        String name = type.getName();
        for (String forbidden : FORBIDDEN_TYPES) {
            if (forbidden.endsWith(".") ? name.startsWith(forbidden) : name.equals(forbidden)) {
                securityMessages.add("The class " + name + " may not be used in a script.");
                return;
            }
        }
    }

    private final class Visitor extends ClassCodeVisitorSupport {
        private final SourceUnit source;

        Visitor(SourceUnit source) {
            this.source = source;
        }

        protected SourceUnit getSourceUnit() { return source; }

        public void visitVariableExpression(VariableExpression e) {
            String name = path(e);
            if (name != null) {
                unbound.add(name);
                read.add(name);
            }
        }

        public void visitPropertyExpression(PropertyExpression e) {
            String name = path(e);
            if (name == null) {
                super.visitPropertyExpression(e);
            } else {
                unbound.add(name);
                read.add(name);
            }
        }

        public void visitBinaryExpression(BinaryExpression e) {
            int op = e.getOperation().getType();
            String left = path(e.getLeftExpression());
            if (Types.ofType(op, Types.ASSIGNMENT_OPERATOR) && left != null) {
                unbound.add(left);
                assigned.add(left);
                if (op != Types.EQUAL) {
                    read.add(left);
                }
                e.getRightExpression().visit(this);
                return;
            }
            if (op == Types.COMPARE_EQUAL || op == Types.COMPARE_NOT_EQUAL) {
                if (isNull(e.getRightExpression())) {
                    guard(e.getLeftExpression());
                } else if (isNull(e.getLeftExpression())) {
                    guard(e.getRightExpression());
                }
            } else if (op == Types.LOGICAL_AND || op == Types.LOGICAL_OR) {
                guard(e.getLeftExpression());
                guard(e.getRightExpression());
            }
            super.visitBinaryExpression(e);
        }

        public void visitPostfixExpression(PostfixExpression e) {
            incremented(e.getExpression());
            super.visitPostfixExpression(e);
        }

        public void visitPrefixExpression(PrefixExpression e) {
            incremented(e.getExpression());
            super.visitPrefixExpression(e);
        }

        private void incremented(Expression e) {
            String name = path(e);
            if (name != null) {
                assigned.add(name);
            }
        }

        public void visitBooleanExpression(BooleanExpression e) {
            guard(e.getExpression());
            super.visitBooleanExpression(e);
        }

        public void visitNotExpression(NotExpression e) {
            guard(e.getExpression());
            super.visitNotExpression(e);
        }

        public void visitMethodCallExpression(MethodCallExpression e) {
            String method = e.getMethodAsString();
            List<Expression> args = e.getArguments() instanceof ArgumentListExpression ?
                                    ((ArgumentListExpression)e.getArguments()).getExpressions() :
                                    new ArrayList<Expression>();
            if (e.isSafe()) {
                guard(e.getObjectExpression());
            }
            if (method != null) {
                called(method, args);
            }
            super.visitMethodCallExpression(e);
        }

        public void visitStaticMethodCallExpression(StaticMethodCallExpression e) {
            List<Expression> args = e.getArguments() instanceof ArgumentListExpression ?
                                    ((ArgumentListExpression)e.getArguments()).getExpressions() :
                                    new ArrayList<Expression>();
            called(e.getMethod(), args);
            forbidType(e.getOwnerType());
            super.visitStaticMethodCallExpression(e);
        }

        private void called(String method, List<Expression> args) {
            if (FORBIDDEN_METHODS.contains(method)) {
                securityMessages.add("The method " + method + " may not be called in a script.");
            }
            Object first = !args.isEmpty() && args.get(0) instanceof ConstantExpression ?
                           ((ConstantExpression)args.get(0)).getValue() : null;
            if (method.equals("getAttribute") && first instanceof String) {
                getAttributeArgs.add((String)first);
            } else if (method.equals("setAttribute") && first instanceof String) {
                setAttributeArgs.add((String)first);
            } else if (method.equals("nvl") && !args.isEmpty()) {
                guard(args.get(0));
            }
        }

        public void visitClassExpression(ClassExpression e) {
            forbidType(e.getType());
            super.visitClassExpression(e);
        }

        public void visitConstructorCallExpression(ConstructorCallExpression e) {
            forbidType(e.getType());
            super.visitConstructorCallExpression(e);
        }

        private boolean isNull(Expression e) {
            return e instanceof ConstantExpression && ((ConstantExpression)e).isNullExpression();
        }
    }
}
