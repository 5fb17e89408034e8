function cl = hgpa(cls, k)
% HGPA  Hypergraph partitioning of the labellings in the rows of cls into k clusters: every
%   cluster is a hyperedge of the objects, cut into k balanced parts cutting as few hyperedges as
%   possible. The hypergraph goes to gpmetis as its star expansion: one vertex of weight 0 per
%   hyperedge, joined to its objects. cl is a 1-by-n row of labels 1..k.
H = membership(cls);
[e, n] = size(H);
W = [zeros(n) H'; H zeros(e)];
part = metispart(W, k, [ones(1, n) zeros(1, e)]);
cl = part(1:n);
end
