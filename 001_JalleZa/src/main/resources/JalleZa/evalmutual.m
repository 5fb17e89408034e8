function nmi = evalmutual(a, b, ~, ~)
% EVALMUTUAL  Normalized mutual information I(A;B)/sqrt(H(A)H(B)) of the labellings a and b of
%   the same objects, a scalar in [0,1]. The third and fourth inputs are not needed by this
%   measure.
P = membership(a(:)') * membership(b(:)')' / numel(a);
pa = sum(P, 2);
pb = sum(P, 1);
Q = pa * pb;
held = P > 0;
nmi = sum(P(held) .* log(P(held) ./ Q(held))) / sqrt(entropy(pa) * entropy(pb));
end

function h = entropy(p)
p = p(p > 0);
h = -sum(p .* log(p));
end
